/*
 * Keeps a per-key counter table "dot" in the SQLite file teddot.db through one shared helper
 * obtained from getInstance. recordDot adds 1 for a DotItem's genKey, queryAll reads every key and
 * count, and deleteKeys removes a batch of keys. The SQL strings are built once in the static
 * block. col_key is the primary key and also gets a unique index.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.calrorix.sdk.libdotting.DotItem;

import java.util.HashMap;

public class DotDatabase extends SQLiteOpenHelper {
	private static String TAG = DotDatabase.class.getSimpleName();
	private static boolean debug = false;
	private static DotDatabase instance = null;

	private static final String createTableSql;
	private static final String createIndexSql;
	private static final String updateCountSql;

	static {
		StringBuilder sb = new StringBuilder("CREATE TABLE ");
		sb.append("IF NOT EXISTS").append(" ");
		sb.append("dot").append(" (");
		sb.append("col_key").append(" ");
		sb.append("VARCHAR(100)").append(" ");
		sb.append("PRIMARY KEY").append(",").append(" ");
		sb.append("col_count").append(" ");
		sb.append("INTEGER").append(");");
		createTableSql = sb.toString();

		sb = new StringBuilder("CREATE ");
		sb.append("UNIQUE ");
		sb.append("INDEX ");
		sb.append("IF NOT EXISTS").append(" ");
		sb.append("i_n_k").append(" on ");
		sb.append("dot").append(" (");
		sb.append("col_key").append(");");
		createIndexSql = sb.toString();

		sb = new StringBuilder("UPDATE ");
		sb.append("dot").append(" ");
		sb.append("SET").append(" ");
		sb.append("col_count").append("=")
				.append("col_count").append("+1 ");
		sb.append("WHERE").append(" ").append("col_key").append("=?");
		updateCountSql = sb.toString();
	}

	private DotDatabase(Context context) {
		super(context, "teddot.db", null, 1);
	}

	/**
	 * Only the Context from the first call is used; later calls return the same helper.
	 */
	public static DotDatabase getInstance(Context context) {
		if (null == instance) {
			synchronized (DotDatabase.class) {
				if (null == instance) {
					instance = new DotDatabase(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
		db.execSQL(createIndexSql);
	}

	/**
	 * The schema version is 1 and upgrades do nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns null both when the table is empty, because the cursor has no first row, and when the
	 * query throws, so callers cannot tell the two cases apart. Otherwise it returns one entry per
	 * key.
	 */
	public HashMap<String, Integer> queryAll() {
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return null;
		}
		Cursor cursor = null;
		HashMap<String, Integer> data = null;
		try {
			cursor = db.query("dot",
					new String[]{"col_key", "col_count"},
					null,
					null,
					null,
					null,
					null);
			if (null != cursor && cursor.moveToFirst()) {
				data = new HashMap<>();
				data.put(cursor.getString(0), cursor.getInt(1));
				while (cursor.moveToNext()) {
					data.put(cursor.getString(0), cursor.getInt(1));
				}
			}
		} catch (Exception e) {
			if (debug) {
				Log.e(TAG, "Query all dotting data failed. e: " + e);
			}
			return null;
		} finally {
			try {
				if (null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				if (debug) {
					Log.e(TAG, "Close cursor failed. e: " + e);
				}
			}
		}
		return data;
	}

	public boolean recordDot(DotItem item) {
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return false;
		}
		String key = item.genKey();
		ContentValues values = new ContentValues(2);
		values.put("col_key", key);
		values.put("col_count", 1);
		// insert returns -1 when the row cannot be added, for example because the key already
		// exists. In that case the UPDATE adds 1 to the stored count, so the first record stores 1
		// and each later one increments it.
		if (-1 == db.insert("dot", null, values)) {
			db.execSQL(updateCountSql, new Object[]{key});
		}
		return true;
	}

	public boolean deleteKeys(String[] keys) {
		if (null == keys || keys.length <= 0) {
			return false;
		}
		SQLiteDatabase db = getWritableDatabase();
		if (null == db) {
			return false;
		}

		// Builds one placeholder per key; three keys give " in(?,?,?)", bound to the keys in
		// order. The method returns true however many rows were removed.
		StringBuilder placeholder = new StringBuilder(" in(?");
		for (int i = 0; i < keys.length - 1; ++i) {
			placeholder.append(",?");
		}
		placeholder.append(")");

		db.delete("dot", "col_key" + placeholder.toString(), keys);
		return true;
	}
}
