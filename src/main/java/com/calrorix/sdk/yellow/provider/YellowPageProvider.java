package com.calrorix.sdk.yellow.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;

import unnamed.BaseCursorProvider;
import unnamed.DataProvider;
import unnamed.NumberLookupProvider;

/**
 * The SDK's store of numbers, at BASE_URI/<table>: "num" keeps the look-ups' results (NumberCache)
 * with the offline dictionary behind it (NumberLookupProvider), "marker" and "corrector" keep the
 * user's marks and corrections. Each table has the seven columns that NumItem.fromCursor reads.
 */
public class YellowPageProvider extends ContentProvider {

    public static final Uri BASE_URI = Uri.parse("content://com.calrorix.sdk.yellow");

    private final HashMap<String, DataProvider> tables = new HashMap<String, DataProvider>();

    @Override
    public boolean onCreate() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(getContext(), "yellow_page.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[] {"num", "marker", "corrector"}) {
                    db.execSQL("CREATE TABLE " + table + " (data TEXT, status INTEGER DEFAULT -1, update_time INTEGER"
                            + " DEFAULT 0, phone TEXT UNIQUE, type TEXT, name TEXT, msg TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        tables.put("num", new NumberLookupProvider(getContext(), helper, "num"));
        tables.put("marker", new BaseCursorProvider(helper, "marker"));
        tables.put("corrector", new BaseCursorProvider(helper, "corrector"));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return tables.get(uri.getLastPathSegment()).query2(projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!tables.get(uri.getLastPathSegment()).insert2(values)) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = tables.get(uri.getLastPathSegment()).delete2(selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = tables.get(uri.getLastPathSegment()).update2(values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
