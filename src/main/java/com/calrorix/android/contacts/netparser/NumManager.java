package com.calrorix.android.contacts.netparser;

import android.database.Cursor;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import com.calrorix.android.contacts.netparser.util.PhoneNumberFormat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatchNumberHandler;
import unnamed.NumberQueryCallback;
import unnamed.SingleNumberHandler;
import unnamed.UriDataSource;

/**
 * Looks numbers up in the SDK's store (YellowPageProvider's "num" table, with the offline
 * dictionary behind it) and asks the web service: one number posted to NetEnv.URL_NUM as a JSON
 * object, many to NetEnv.URL_NUMS as a JSON array, NetEnv.MAX_NUMS_PER_REQ a request. The replies'
 * callbacks run on the HTTP thread, so that a caller may wait for them (NumItemFetcher).
 */
public class NumManager {

    private static final String[] COLUMNS = {"data", "status", "update_time", "phone"};
    private static NumManager instance;

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized NumManager getInstnace() {
        if (instance == null) {
            instance = new NumManager();
        }
        return instance;
    }

    public NumItem queryNumber(String number) {
        Cursor cursor = new UriDataSource(ComManager.a, "num").query2(COLUMNS, "phone=?", new String[] {number}, null);
        if (cursor == null) {
            return null;
        }
        try {
            NumItem item = cursor.moveToFirst() ? NumItem.fromCursor(cursor) : null;
            // a number marked not found (status -1 and no marker) is no item
            return item != null && item.hasStatus() ? item : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return the items found for the formatted numbers, which are also added to cachedOut
     */
    public List<NumItem> queryNumbers(List<YellowPageData> data, List<String> formatted, ArrayList<NumItem> cachedOut) {
        List<NumItem> found = new ArrayList<NumItem>();
        for (String number : formatted) {
            NumItem item = queryNumber(number);
            if (item != null) {
                found.add(item);
            }
        }
        cachedOut.addAll(found);
        return found;
    }

    public void requestNumber(final NumItem item, float lng, float lat, final NumberQueryCallback callback, YellowPageData data) {
        // A recalled request is not answered, and NOT_FOUND leaves the number the item that it was sent with.
        SingleNumberHandler handler = new SingleNumberHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content, NumItem numItem) {
                if (!callback.isAborted()) {
                    super.onSuccess(statusCode, headers, content, numItem != null ? numItem : item);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String content, NumItem numItem) {
                if (!callback.isAborted()) {
                    super.onFailure(statusCode, headers, e, content, numItem);
                }
            }
        };
        handler.setListener(callback);
        handler.setContext(ComManager.a);
        handler.setNumber(data.getTitle());
        post(data.isVerified() ? NetEnv.getIndianUrl() : NetEnv.URL_NUM, toJson(data, lng, lat).toString(), handler);
    }

    public void requestNumbers(List<YellowPageData> data, float lng, float lat, NumberQueryCallback callback,
                               ArrayList<NumItem> cached) {
        for (int start = 0; start < data.size(); start += NetEnv.MAX_NUMS_PER_REQ) {
            JSONArray array = new JSONArray();
            List<String> numbers = new ArrayList<String>();
            for (YellowPageData one : data.subList(start, Math.min(data.size(), start + NetEnv.MAX_NUMS_PER_REQ))) {
                array.put(toJson(one, lng, lat));
                numbers.add(one.getTitle());
            }
            BatchNumberHandler handler = new BatchNumberHandler();
            handler.setListener(callback);
            handler.setContext(ComManager.a);
            handler.setNumbers(numbers);
            post(NetEnv.URL_NUMS, array.toString(), handler);
        }
    }

    /** Local markers (the user's own) are always shown. */
    public boolean isLocalMarkEnabled() {
        return true;
    }

    private void post(String url, String body, AsyncHttpResponseHandler handler) {
        handler.setUsePoolThread(true);
        client.post(ComManager.a, url, new StringEntity(body, "UTF-8"), "application/json", handler);
    }

    private static JSONObject toJson(YellowPageData data, float lng, float lat) {
        try {
            return new JSONObject().put("number", PhoneNumberFormat.getFormattedNumber(data.getTitle()))
                    .put("tags", data.getDesc()).put("type", data.getId()).put("kind", data.getKind())
                    .put("duration", data.getLevel()).put("shop_id", data.getPhone())
                    .put("primary_phone", data.getAddress()).put("ring_time", data.getPriority())
                    .put("record_time", data.getUpdateTime()).put("lng", lng).put("lat", lat);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
