package unnamed;

import android.content.ContentValues;
import android.content.Context;

/**
 * What the web service said of each number, kept in YellowPageProvider's "num" table, where
 * NumManager.queryNumber reads it back: the encrypted reply, status 0 and the time for a found
 * number; status -1 and the time for a number that was not found.
 */
public class NumberCache {

    private final UriDataSource table;

    /** A new one each time: it only holds the context to reach the table through. */
    public static NumberCache getInstance(Context context) {
        return new NumberCache(context);
    }

    private NumberCache(Context context) {
        table = new UriDataSource(context, "num");
    }

    public void save(String number, String json, String tag, String extra) {
        ContentValues values = new ContentValues();
        values.put("data", json);
        values.put("status", 0);
        values.put("type", tag);
        values.put("name", extra);
        write(number, values);
    }

    public void markNotFound(String number) {
        ContentValues values = new ContentValues();
        values.putNull("data");
        values.put("status", -1);
        write(number, values);
    }

    public void remove(String number) {
        table.delete2("phone=?", new String[] {number});
    }

    private void write(String number, ContentValues values) {
        values.put("update_time", (int) (System.currentTimeMillis() / 1000));
        if (table.update2(values, "phone=?", new String[] {number}) == 0) {
            values.put("phone", number);
            table.insert2(values);
        }
    }
}
