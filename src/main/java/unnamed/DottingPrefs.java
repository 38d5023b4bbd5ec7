/*
 * Stores and reads a single long, the dotting timestamp, in the private preferences file
 * "txl.bat". The SharedPreferences object is cached statically on first use. getTimestamp returns
 * 0 until setTimestamp has been called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class DottingPrefs {

    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (null == prefs) {
        	prefs = context.getSharedPreferences("txl.bat", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    
    private static void putLongValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        // apply updates memory at once and writes to disk asynchronously, so an immediate read
        // sees the new value.
        editor.apply();
    }
    
    private static long getLongValue(Context context, String key, long dv) {
    	SharedPreferences prefs = getPrefs(context);
    	return prefs.getLong(key, dv);
    }
    
    public static void setTimestamp(Context context, long value) {
    	putLongValue(context, "dotting_timestamp", value);
    }
    
    public static long getTimestamp(Context context) {
    	return getLongValue(context, "dotting_timestamp", 0);
    }
}
