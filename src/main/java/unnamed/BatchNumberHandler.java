/*
 * Parses a batch lookup response into one item per returned entry, caches each entry, folds in
 * caller-supplied custom labels and records requested numbers that got no answer. The HTTP library
 * hands the body to parseResponse, which runs parseNumItems. That method merges the options,
 * reports the list through onNumbers and then marks missing numbers. onSuccess later sends a
 * further onNumber with NO_CHANGE. setNumbers and setContext must be called before a response
 * arrives, since parsing indexes the number list and opens the cache.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.util.PhoneNumberFormat;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchNumberHandler extends BaseJsonHttpResponseHandler {

    private final static String TAG = BatchNumberHandler.class.getSimpleName();
    private Context context;
    private List<String> numbers;
    /**
     * Keeps the last non-zero code seen in a response, and stays 0 while each response reports 0.
     */
    private int code = 0;
    private NumberQueryCallback.ResultCode state = NumberQueryCallback.ResultCode.NOT_FOUND;
    private NumberQueryCallback listener;
    private List<QueryOptions> options;

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String string, List<NumItem> numItem) {
        if (null != listener) {
            listener.onError(throwable);
        }
    }

    /**
     * Runs after parseNumItems has already delivered the list, so the listener also gets this
     * onNumber with NO_CHANGE and a null item, and the list argument is not used.
     */
    public void onSuccess(int statusCode, Header[] headers, String string, List<NumItem> list) {
        if (null != listener) {
            listener.onNumber(NumberQueryCallback.ResultCode.NO_CHANGE, (NumItem) null);
        }
    }

    protected List<NumItem> parseNumItems(String body, boolean isResultFromCache) {
        // When the flag is set, nothing is parsed or cached: the listener gets onError with a null
        // throwable and the result is null.
        if (isResultFromCache) {
            if (null != listener) {
                listener.onError(null);
            }
            return null;
        }

        String decrypt = CryptoUtils.decryptDefault(body);
        List<NumItem> items = new ArrayList<>();

        try {
            JSONObject data = new JSONObject(decrypt);

            // getInt throws when "code" is absent, which jumps to the outer catch with no items,
            // yet options are still merged and missing numbers marked.
            int code = data.getInt("code");
            if (code != 0) {
                this.code = code;
            }

            // 批量返回, data 可能为 array
            if (data.has("data")) {
                Object objects = data.get("data");
                // Only an array is parsed, so a single object under "data" yields no items.
                if (objects instanceof JSONArray) {
                    JSONObject obj = null;
                    JSONArray jsonArray = (JSONArray) objects;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            obj = jsonArray.getJSONObject(i);
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONObject Convert Error:" + e.getMessage());
                        }

                        if (obj != null) {
                            NumItem numItem = NumItemParser.parseItem(obj);

                            if (numItem != null) {
                                // Position i in the response is paired with position i in the
                                // request list, and entries past its end keep the returned number.
                                // Example: if numbers.get(1) formats to the number returned at
                                // index 1, the item takes numbers.get(1) as given, so the cache
                                // key and notifyMissing use the requested form.
                                if (i < numbers.size()) {
                                    if (numItem.getNumber() != null) {
                                        // 返回的号码与格式化后的请求号码一致时，还原为请求的号码
                                        if (numItem.getNumber().equals(PhoneNumberFormat.getFormattedNumber(numbers.get(i)))) {
                                            numItem.setNumber(numbers.get(i));
                                        }
                                    }
                                }

                                numItem.setUpdateTime((int) (System.currentTimeMillis() / 1000));
                                items.add(numItem);

                                // Each entry is cached on its own, wrapped as {"data": entry}, the
                                // shape SingleNumberHandler reads, and keyed by the possibly
                                // restored number.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("data", obj);
                                String toCache = jsonObject.toString();
                                if (NetEnv.ENABLE_SAME_ENCRYPT_KEY) {
                                    toCache = CryptoUtils.encryptFileMask(toCache);
                                } else {
                                    toCache = CryptoUtils.encryptDefault(toCache);
                                }
                                NumberCache.getInstance(context).save(numItem.getNumber(), toCache, numItem.getCacheTag(), numItem.getCacheExtra());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }

        // 统一合并用户的自定义查询结果
        mergeOptions(items);

        // Listener gets onNumbers with NORMAL when at least one item exists after merging options,
        // else with NOT_FOUND and the empty list.
        if (items.size() > 0) {
            // The listener receives the same list object that is returned, before notifyMissing
            // marks absent numbers.
            state = NumberQueryCallback.ResultCode.NORMAL;
            if (null != listener) {
                listener.onNumbers(state, items);
            }
        } else {
            state = NumberQueryCallback.ResultCode.NOT_FOUND;
            if (null != listener) {
                listener.onNumbers(state, items);
            }
        }

        // 处理返回号码状态
        notifyMissing(items);

        return items;
    }

    /**
     * For each option, every item with an equal number takes its custom name, summary and update
     * time, and an option matching no item is appended. Example: items [A, B] with options for A
     * and C give [A, B, C] with A relabelled. An option with a null number matches nothing and is
     * appended with a null number.
     */
    private void mergeOptions(List<NumItem> items) {
        if (options == null) {
            return;
        }
        for (QueryOptions item : options) {
            boolean mached = false;
            for (NumItem numItem : items) {
                if (item.getNumber() != null && item.getNumber().equals(numItem.getNumber())) {
                    numItem.setCustomName(item.getCustomName());
                    numItem.setSummary(item.getSummary());
                    numItem.setUpdateTime(item.getUpdateTime());
                    mached = true;
                }
            }

            if (!mached) {
                // 未匹配的自定义标记也加入结果
                NumItem numItem = new NumItem();
                numItem.setNumber(item.getNumber());
                numItem.setCustomName(item.getCustomName());
                numItem.setSummary(item.getSummary());
                numItem.setUpdateTime(item.getUpdateTime());
                items.add(numItem);
            }
        }
    }

    /**
     * Runs after mergeOptions, so a requested number covered only by an option counts as present
     * and is not marked. The match is exact string equality.
     */
    private void notifyMissing(List<NumItem> items) {
        // 处理缺失号码
        for (String number : numbers) {
            if (!containsNumber(number, items)) {
                // 把这个没有查到的号码添加到数据库里
                NumberCache.getInstance(context).markNotFound(number);
            }
        }
    }

    private boolean containsNumber(String number, List<NumItem> items) {
        for (NumItem item : items) {
            if (number.equals(item.getNumber())) {
                return true;
            }
        }

        return false;
    }

    public void setListener(NumberQueryCallback listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public void setOptions(List<QueryOptions> options) {
        this.options = options;
    }

    @Override
    protected Object parseResponse(String body, boolean isResultFromCache) {
        return parseNumItems(body, isResultFromCache);
    }

    /**
     * The casts hold because parseResponse returns a List<NumItem> or null.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content, Object list) {
        onFailure(statusCode, headers, throwable, content, (List<NumItem>) list);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content, Object list) {
        onSuccess(statusCode, headers, content, (List<NumItem>) list);
    }
}
