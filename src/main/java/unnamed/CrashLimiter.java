/*
 * Rate-limits crash reports through one JSON record in shared preferences holding the hash of the
 * last recorded key, the start of the current window and how many reports that window has let
 * through. shouldRecord applies its guards, then either starts a new window or updates the record,
 * and its answer is the result of writing the record back.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public enum CrashLimiter {

    INSTANCE;

    private static final String TAG = CrashLimiter.class.getSimpleName();

    /**
     * The key is the exception message; a null or empty key, a missing application context or
     * disabled network access each suppress the report without touching the stored record.
     */
    public boolean shouldRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (ComManager.a == null) {
            return false;
        }

        if (!DataBus.sIsAllowAccessNet) {
            return false;
        }

        final SharedPrefUtil spf = SharedPrefUtil.getInstance(ComManager.a);
        final String controlString = spf.getCollectionControlJson();

        if (TextUtils.isEmpty(controlString)) {
            return recordFirstCrash(key);
        }

        return updateExistingCrash(key, controlString);

    }

    /**
     * Also resets the window when the old one has expired or the stored record cannot be read.
     */
    private boolean recordFirstCrash(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        int hashCode = key.hashCode();
        JSONObject json = buildCrashJson(1, System.currentTimeMillis(), hashCode);
        if (json == null) {
            return false;
        }

        String result = json.toString();
        if (!TextUtils.isEmpty(result)) {
            return SharedPrefUtil.getInstance(ComManager.a)
                                 .setCollectionControlJson(result);
        }
        return false;
    }

    private boolean updateExistingCrash(String key, String controlString) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int hash = key.hashCode();
        JSONObject preJonsObj;
        try {
            preJonsObj = new JSONObject(controlString);
            long timeStamp = preJonsObj.getLong("exception_first_time");
            int count = preJonsObj.getInt("exception_count");
            int hash2 = preJonsObj.getInt("exception_code");
            long diff = System.currentTimeMillis() - timeStamp;
            // Windows last eight hours (28,800,000 ms); an older record is replaced rather than
            // updated.
            if (8 * 3600 * 1000L < diff) {
                return recordFirstCrash(key);
            }

            // Only the most recently recorded key is compared, so A, A is suppressed but A, B, A
            // passes all three times.
            if (hash == hash2) {
                return false;
            }

            int tmpCount = 1;
            count += tmpCount;
            int limit = 10;
            // The first report counts as 1, so counts 2 through 9 pass and the tenth report in a
            // window is refused; refusals leave the record unchanged, so every later key is
            // refused until the window expires.
            if (limit <= count) {
                return false;
            }

            // The original window start is kept, so the eight hours run from the first report.
            JSONObject nextObject = buildCrashJson(count, timeStamp, hash);
            if (nextObject == null) {
                return false;
            }
            String result = nextObject.toString();

            if (TextUtils.isEmpty(result) || ComManager.a == null) {
                return false;
            }
            return SharedPrefUtil.getInstance(ComManager.a).setCollectionControlJson(result);

        } catch (JSONException e) {
            // A corrupt record, or one missing a field, restarts the window.
            return recordFirstCrash(key);
        }

    }

    private JSONObject buildCrashJson(int count, long time, int hashCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception_code", hashCode);
            json.put("exception_first_time", time);
            json.put("exception_count", count);
            return json;
        } catch (JSONException ex) {
            return null;
        }
    }
}
