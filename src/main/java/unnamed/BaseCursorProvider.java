package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

/**
 * One table of YellowPageProvider's database. A query gives the asked columns, then the server
 * marker, the custom name and the local marker: with the four columns json, status, update time and
 * number, that is the seven-column row that NumItem.fromCursor reads.
 */
public class BaseCursorProvider implements DataProvider {

    private final SQLiteOpenHelper helper;
    private final String table;

    public BaseCursorProvider(SQLiteOpenHelper helper, String table) {
        this.helper = helper;
        this.table = table;
    }

    @Override
    public boolean insert2(ContentValues values) {
        return helper.getWritableDatabase().insert(table, null, values) != -1;
    }

    @Override
    public int delete2(String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public Cursor query2(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = null;
        if (projection != null) {
            columns = Arrays.copyOf(projection, projection.length + 3);
            columns[projection.length] = "type";
            columns[projection.length + 1] = "name";
            columns[projection.length + 2] = "msg";
        }
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update2(ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
