/*
 * Parses one number's lookup response, caches it or clears its cache entry, applies a
 * caller-supplied custom label, and hands the item to the listener. The HTTP library calls
 * parseResponse with the body, which goes to parseNumItem. The returned item reaches onSuccess,
 * which reports it with the state set during parsing. The listener, context and number must be set
 * before the response arrives, since parsing keys the cache by the number.
 */
package unnamed;

import android.content.Context;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleNumberHandler extends BaseJsonHttpResponseHandler {

    private final static String TAG = SingleNumberHandler.class.getSimpleName();

    private NumberQueryCallback listener;
    private Context context;
    private String number;
    /**
     * Written by parseNumItem and read by onSuccess, so the state reported matches the item
     * parsed.
     */
    private NumberQueryCallback.ResultCode state = NumberQueryCallback.ResultCode.NOT_FOUND;
    private int errorCode = 0;
    private QueryOptions options;

    public void onSuccess(int statusCode, Header[] headers, String content, NumItem numItem) {
        if (null != listener) {
            listener.onNumber(state, numItem);
        }
    }

    public void onFailure(int statusCode, Header[] headers, Throwable e, String content, NumItem num) {
        if (null != listener) {
            listener.onError(e);
        }
    }

    protected NumItem parseNumItem(String body, boolean isResultFromCache) {
        // A cancelled query returns before any decryption, cache write or option merge.
        if (null != listener && listener.isAborted()) {
            return null;
        }

        String decrypt = CryptoUtils.decryptDefault(body);
        NumItem num = null;
        int jobStatus = 0;
        try {
            JSONObject data = new JSONObject(decrypt);

            int code = data.getInt("code");
            if (code != 0) {
                errorCode = code;
            }

            if (data.has("data")) {
                Object numberInfo = data.get("data");
                if (numberInfo != null && numberInfo instanceof JSONObject) {
                    JSONObject number = (JSONObject) numberInfo;
                    // Status -1 is the only case that sets jobStatus, so the cache entry is
                    // removed below, and any other status is parsed into an item.
                    if (number.has("status") && number.getInt("status") == -1) {
                        // 状态为-1时不返回数据，随后删除本地缓存
                        jobStatus = number.getInt("status");
                        num = null;
                    } else {
                        num = NumItemParser.parseItem(number);
                    }
                }
            }
        } catch (JSONException e) {

        }

        // The item takes the requested number, whatever the server returned, so the cache key and
        // the listener see the number as asked.
        if (num != null) {
            state = NumberQueryCallback.ResultCode.NORMAL;
            num.setNumber(this.number);
            num.setUpdateTime((int) (System.currentTimeMillis() / 1000));

            // 在这里缓存是可以的，上面我们已经判断是否已经取消了当前查询了
            if (NetEnv.ENABLE_SAME_ENCRYPT_KEY) {
                // Depending on the NetEnv flag, the decrypted text is stored re-encrypted with the
                // file mask, or the body is stored as received.
                NumberCache.getInstance(context).save(number, CryptoUtils.encryptFileMask(decrypt), num.getCacheTag(), num.getCacheExtra());
            } else {
                NumberCache.getInstance(context).save(number, body, num.getCacheTag(), num.getCacheExtra());
            }
        } else {
            // A JSON error also lands here with jobStatus 0, so it is recorded as not found.
            state = NumberQueryCallback.ResultCode.NOT_FOUND;
            // 号码状态为已删除
            if (jobStatus == -1) {
                NumberCache numberCache = NumberCache.getInstance(context);
                numberCache.remove(number);
            } else {
                // 查询无结果，记录一次
                NumberCache.getInstance(context).markNotFound(number);
            }
        }

        // Options apply even when nothing was found: a new item carrying the requested number lets
        // the custom label reach the listener, and the option's update time replaces the current
        // time.
        if (options != null) {
            if (num == null) {
                num = new NumItem();
                num.setNumber(number);
            }
            num.setCustomName(options.getCustomName());
            num.setSummary(options.getSummary());
            num.setUpdateTime(options.getUpdateTime());
        }
        return num;
    }

    public void setListener(NumberQueryCallback listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        // Keeps the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOptions(QueryOptions options) {
        this.options = options;
    }

    @Override
    protected Object parseResponse(String body, boolean isResultFromCache) {
        return parseNumItem(body, isResultFromCache);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content, Object num) {
        // The cast holds because parseResponse returns a NumItem or null.
        onFailure(statusCode, headers, throwable, content, (NumItem) num);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, Object numItem) {
        onSuccess(statusCode, headers, content, (NumItem) numItem);
    }
}
