package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrorix.android.common.update.db.model.DownloadModel;

/**
 * The update module's small store on SQLite. It holds one table, DownloadModel(path, link): the
 * links of downloads that were cut short, so that they resume from the same source.
 */
public class Database {

    private static final String TABLE = "DownloadModel";
    private SQLiteDatabase sqlite;

    Database(Context context, final Config config) {
        sqlite = new SQLiteOpenHelper(context, config.name, null, config.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (path TEXT, link TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.upgradeListener != null) {
                    Database.this.sqlite = db;
                    config.upgradeListener.onUpgrade(Database.this, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
        if (config.openListener != null) {
            config.openListener.onOpened(this);
        }
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return sqlite;
    }

    public void save(Object entity) throws DatabaseException {
        DownloadModel model = (DownloadModel) entity;
        ContentValues values = new ContentValues();
        values.put("path", model.getPath());
        values.put("link", model.getLink());
        try {
            sqlite.insertOrThrow(TABLE, null, values);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public <T> T findFirst(Class<T> type, WhereClause where) throws DatabaseException {
        try {
            Cursor cursor = sqlite.query(TABLE, new String[]{"path", "link"}, where.selection, where.args,
                    null, null, null, "1");
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                DownloadModel model = new DownloadModel();
                model.setPath(cursor.getString(0));
                model.setLink(cursor.getString(1));
                return type.cast(model);
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public int count(Class<?> type, WhereClause where) throws DatabaseException {
        try {
            return (int) DatabaseUtils.queryNumEntries(sqlite, TABLE, where.selection, where.args);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public int delete(Class<?> type, WhereClause where) throws DatabaseException {
        try {
            return sqlite.delete(TABLE, where.selection, where.args);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    public static class Config {
        private String name;
        private int version = 1;
        private OpenListener openListener;
        private UpgradeListener upgradeListener;

        public Config setName(String name) {
            this.name = name;
            return this;
        }

        public Config setVersion(int version) {
            this.version = version;
            return this;
        }

        public Config setOpenListener(OpenListener openListener) {
            this.openListener = openListener;
            return this;
        }

        public Config setUpgradeListener(UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }
    }

    public interface OpenListener {
        void onOpened(Database db);
    }

    public interface UpgradeListener {
        void onUpgrade(Database db, int oldVersion, int newVersion);
    }
}
