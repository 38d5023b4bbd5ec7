/*
 * Reads card rules and placeholder substitutions from a read-only SQLite file in the app's files
 * directory, and swaps that file for a temp file when one is present. Query methods set the
 * querying flag, open the database lazily through getDatabase, build IN-clause SQL and turn cursor
 * rows into CardRule objects. Each top-level query then clears the flag and runs any replacement
 * deferred while it ran. Regex columns are decoded with MaskCodec, then {tN} placeholders are
 * replaced by values looked up in the knowledge_point table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.utils.TedSDKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceDatabase {

    private static final String TAG = ServiceDatabase.class.getSimpleName();
    private Context context;
    private String dbFileName;
    private String tempFileName;
    /**
     * True while a query reads the database; setPendingReplace defers replacement while it is set.
     */
    private boolean querying = false;
    /**
     * Set only inside replaceDatabase; query methods return null instead of reading while it is
     * true.
     */
    private boolean replacing = false;
    /**
     * A replacement requested during a query, retried after each top-level query until a rename
     * succeeds.
     */
    private boolean pendingReplace = false;
    /**
     * Opened lazily and closed by replaceDatabase before the rename, so the next getDatabase call
     * opens the new file.
     */
    private SQLiteDatabase database;

    public ServiceDatabase(Context context, String dbFileName, String tempFileName) {
        this.context = context;
        this.dbFileName = dbFileName;
        this.tempFileName = tempFileName;

        // A temp file left from an earlier run is moved into place before any query.
        replaceIfTempExists();
    }

    private void replaceIfTempExists() {
        File tempFile = new File(context.getFilesDir(), getTempFileName());
        if (tempFile.exists()) {
            replaceDatabase();
        }
    }

    /**
     * Returns null during a replacement and an empty list for a null or empty idList, because the
     * cursor is then null. The flag is cleared before retryPendingReplace so a deferred rename can
     * run now.
     */
    public List<CardRule> queryServicesByIds(List<String> idList) {
        if (replacing) {
            return null;
        }
        querying = true;
        Cursor cursor = queryServicesByIdList(idList);
        List<CardRule> list = readEntries(cursor, true);
        closeCursor(cursor);
        querying = false;
        retryPendingReplace();
        return list;
    }

    /**
     * A null or empty cursor gives an empty list, never null; the caller closes the cursor.
     */
    public List<CardRule> readEntries(Cursor cursor, boolean isNeedDecrypt) {
        List<CardRule> list = new ArrayList<CardRule>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readEntry(cursor, isNeedDecrypt));
                cursor.moveToNext();
            }
        }
        return list;
    }

    private CardRule readEntry(Cursor cursor, boolean isNeedDecrypt) {
        CardRule service = new CardRule();
        String id = cursor.getString(cursor.getColumnIndex("b_id"));
        try {
            // A non-numeric id is logged and stored as 0 instead of failing the row.
            service.id = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            TedSDKLog.e(TAG, "Parse Int Error, origin string is" + id);
            service.id = 0;
        }

        String regex = cursor.getString(cursor.getColumnIndex("b_regex"));
        if (isNeedDecrypt) {
            // Placeholders are searched for in the decoded text, so decoding has to come first.
            regex = replacePlaceholders(MaskCodec.decodeString(regex, DataBus.FILE_MASK));
        }
        service.regex = regex;
        service.number = cursor.getString(cursor.getColumnIndex("b_number"));
        service.jsonString = cursor.getString(cursor.getColumnIndex("b_json_string"));
        service.keys = cursor.getString(cursor.getColumnIndex("b_keys"));
        service.type = cursor.getString(cursor.getColumnIndex("b_type"));
        service.showType = cursor.getInt(cursor.getColumnIndex("b_show_type"));
        service.title = cursor.getString(cursor.getColumnIndex("b_card_title"));
        service.subtitle = cursor.getString(cursor.getColumnIndex("b_card_subtitle"));

        return service;
    }

    /**
     * Example: "a{t1}b{t2}" yields {t1} and {t2}; if knowledge_point maps only {t1} to "x", the
     * result is "axb{t2}". A missing table or a replacement in progress leaves the regex
     * unchanged.
     */
    private String replacePlaceholders(String regex) {
        Set<String> placeholders = findPlaceholders(regex);
        if (placeholders == null) {
            return regex;
        }

        Map<String, String> placeholderMap = queryWildcardMap(placeholders);

        if (placeholderMap == null || placeholderMap.size() == 0) {
            return regex;
        }

        Iterator<Map.Entry<String, String>> iterator = placeholderMap.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            regex = regex.replace(entry.getKey(), entry.getValue());
        }

        placeholders.clear();

        return regex;
    }

    /**
     * Collects each distinct token made of {t, digits and }, such as {t12}; returns null rather
     * than an empty set when none occur, which replacePlaceholders tests for.
     */
    private static Set<String> findPlaceholders(String content) {
        Set<String> placeholders = new HashSet<String>();
        String matchRegex = "\\{t\\d+\\}";
        Pattern p = Pattern.compile(matchRegex);
        Matcher m = p.matcher(content);
        String s;
        while (m.find()) {
            s = m.group(0);
            if (s != null) {
                placeholders.add(s);
            }
        }

        if (placeholders.size() <= 0) {
            return null;
        }

        return placeholders;
    }

    /**
     * Also called from readEntry inside a service query; outerQuerying keeps that enclosing
     * query's flag set, so this nested call neither clears it nor starts a replacement while the
     * outer cursor is open.
     */
    public Map<String, String> queryWildcardMap(Set<String> placeholders) {
        if (replacing) {
            return null;
        }
        boolean outerQuerying = querying;
        querying = true;
        Cursor cursor = queryByColumnIn(placeholders, "b_wildcard", "knowledge_point");
        Map<String, String> map = readWildcardMap(cursor, true);
        closeCursor(cursor);
        if (!outerQuerying) {
            querying = false;
            retryPendingReplace();
        }
        return map;
    }

    /**
     * Returns the single matching rule, or null when no row matches or a replacement is running.
     */
    public synchronized CardRule queryEntryById(int id) {

        if (replacing) {
            return null;
        }
        querying = true;
        CardRule cardRule = null;
        int[] idArray = new int[] {id};
        Cursor cursor = queryServicesByIdArray(idArray);
        List<CardRule> list = readEntries(cursor, true);

        if (list != null && list.size() > 0) {
            cardRule = list.get(0);
        }

        closeCursor(cursor);
        querying = false;
        retryPendingReplace();
        return cardRule;
    }

    private Cursor queryServicesByIdList(List<String> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("b_id");
        sb.append(" in (");
        String[] idArray = list.toArray(new String[list.size()]);
        StringBuilder idListSb = new StringBuilder();
        for (int i = 0; i < idArray.length; i++) {
            idListSb.append(idArray[i]);
            if (i != idArray.length - 1) {
                idListSb.append(",");
            }
        }
        sb.append(idListSb);
        sb.append(")");

        // On API 21 and above, rows are ordered by where b_id occurs in the joined id string: for
        // "7,3", INSTR gives 1 for 7 and 3 for 3, so rows come back in input order.
        if (Build.VERSION.SDK_INT >= 21) {
            sb.append(" ORDER BY INSTR ( '").append(idListSb).append("', ").append("b_id").append(")");
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM service WHERE " + sb.toString();
            // A failing query only prints the error and returns a null cursor, which readEntries
            // treats as no rows.
            cursor = getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Quotes each value, so {t1} and {t2} give b_wildcard in ('{t1}','{t2}'); returns null for an
     * empty set or a missing table, and readers then see no rows.
     */
    private Cursor queryByColumnIn(Set<String> placeholders, String column, String table) {
        if (placeholders == null || placeholders.size() == 0) {
            return null;
        }

        if (!tableExists(table)) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(column);
        sb.append(" in (");
        String[] array = placeholders.toArray(new String[placeholders.size()]);
        StringBuilder listSb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            listSb.append("'").append(array[i]).append("'");
            if (i != array.length - 1) {
                listSb.append(",");
            }
        }
        sb.append(listSb);
        sb.append(")");
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + table + " WHERE " + sb.toString();
            cursor = getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Builds the same query as queryServicesByIdList from ints; errors print only when
     * DebugConfig.isDebug is set.
     */
    private Cursor queryServicesByIdArray(int[] intArray) {
        if (intArray == null || intArray.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("b_id");
        sb.append(" in (");
        StringBuilder idListSb = new StringBuilder();
        for (int i = 0; i < intArray.length; i++) {
            idListSb.append(intArray[i]);
            if (i != intArray.length - 1) {
                idListSb.append(",");
            }
        }
        sb.append(idListSb);
        sb.append(")");

        if (Build.VERSION.SDK_INT >= 21) {
            sb.append(" ORDER BY INSTR ( '").append(idListSb).append("', ").append("b_id").append(")");
        }

        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM service WHERE " + sb.toString();
            cursor = getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                e.printStackTrace();
            }
        }
        return cursor;
    }

    /**
     * Reopens whenever the cached handle is null or closed, which is how the file renamed by
     * replaceDatabase gets picked up.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            File dbFile = new File(context.getFilesDir(), getDbFileName());
            database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return database;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    private void retryPendingReplace() {
        if (pendingReplace) {
            if (replaceDatabase()) {
                pendingReplace = false;
            }
        }
    }

    /**
     * While no query runs, the replacement happens at once, even when false is passed. During a
     * query the flag stays as set, and the query's end performs it.
     */
    public void setPendingReplace(boolean pendingReplace) {
        this.pendingReplace = pendingReplace;
        if (!querying) {
            if (replaceDatabase()) {
                this.pendingReplace = false;
            }
        }
    }

    /**
     * Closes the database first so the file is not open during the rename. Returns true only when
     * a temp file existed and renameTo succeeded.
     */
    private boolean replaceDatabase() {
        Log.d("SmsCorerDB", "replaceDatabase");
        closeDatabase();
        replacing = true;
        boolean result = false;
        File tempFile = new File(context.getFilesDir(), getTempFileName());
        if (tempFile.exists()) {
            result = tempFile.renameTo(new File(context.getFilesDir(), getDbFileName()));
        }
        replacing = false;
        return result;
    }

    protected String getDbFileName() {
        return this.dbFileName;
    }

    protected String getTempFileName() {
        return this.tempFileName;
    }

    /**
     * True when any sqlite_master entry has this name.
     */
    public boolean tableExists(String tableName) {
        boolean result = false;
        String sql = "select * from sqlite_master where name='" + tableName + "'";
        Cursor cursor = getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                result = true;
            }
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * A repeated wildcard keeps the value of its last row; a null cursor gives an empty map.
     */
    public Map<String, String> readWildcardMap(Cursor cursor, boolean isNeedDecrypt) {
        Map<String, String> wildcardMap = new HashMap<String, String>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String key = cursor.getString(cursor.getColumnIndex("b_wildcard"));
                String value = cursor.getString(cursor.getColumnIndex("b_knowledge_point"));
                if (isNeedDecrypt) {
                    value = MaskCodec.decodeString(value, DataBus.FILE_MASK);
                }
                wildcardMap.put(key, value);
                cursor.moveToNext();
            }
        }
        return wildcardMap;
    }

}
