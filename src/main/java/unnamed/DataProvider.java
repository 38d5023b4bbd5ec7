package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One table's reads and writes: in the process (BaseCursorProvider) or through the content
 * resolver (UriDataSource).
 */
public interface DataProvider {

    boolean insert2(ContentValues values);

    int delete2(String selection, String[] selectionArgs);

    Cursor query2(String[] projection, String selection, String[] selectionArgs, String sortOrder);

    int update2(ContentValues values, String selection, String[] selectionArgs);
}
