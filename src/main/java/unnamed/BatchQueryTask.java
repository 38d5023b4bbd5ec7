/*
 * Looks up caller information for a batch of distinct phone numbers. It answers from the number
 * cache when it can; otherwise it runs a local lookup and, for network-enabled batches, a paged
 * network request. The constructor fixes the request list and its count. execute reads the cache
 * and reports at once when every number is covered; otherwise it calls queryNetwork, whose
 * asynchronous listener stores each page in the cache, merges it into the shared resultMap and
 * reports once the last page is counted. dispatchIfComplete and removeRequest shrink the request
 * list as fresh results appear, so only numbers still lacking data are sent on.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import com.calrorix.sdk.yellow.IListCallback;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchQueryTask extends QueryTask {

    private static final String TAG = BatchQueryTask.class.getSimpleName();

    /**
     * Distinct requests in input order: the first RequestData for a number wins and later
     * duplicates are dropped. dispatchIfComplete removes entries as numbers get fresh results, so
     * queryNetwork sends only what is left.
     */
    private final ArrayList<RequestData> requests;
    /**
     * Count of distinct numbers, fixed at construction; it does not shrink when requests does, and
     * the batch counts as complete only when resultMap holds this many entries.
     */
    private final int requestCount;
    private final IListCallback callback;
    /**
     * Taken from the first distinct request only; it decides for the whole batch whether the
     * network is used and whether results are stored as online entries.
     */
    private final boolean fromNetwork;
    /**
     * Shared between execute and the network listener; it is created by the first cache read in
     * execute, so nothing may use it before execute runs.
     */
    private HashMap<String, NumAllInfoItem> resultMap;

    public BatchQueryTask(List<RequestData> dataList, IListCallback callback) {
        this.callback = callback;

        // Example: numbers A, B, A give requests [A, B] and requestCount 2. A null or empty list
        // yields an empty batch that never uses the network.
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            requests = new ArrayList<>(size);
            HashSet<String> numberSet = new HashSet<>();
            for (int i = 0; i < size; i++) {
                RequestData tempData = dataList.get(i);
                if (numberSet.add(tempData.getNumber())) {
                    requests.add(tempData);
                }
            }
            requestCount = requests.size();
            fromNetwork = requests.get(0).isAccessNetwork();
        } else {
            requestCount = 0;
            fromNetwork = false;
            requests = new ArrayList<>(0);
        }
    }

    @Override
    public void execute() {
        NumItemCache cache = NumItemCache.getInstance();
        // Numbers already cached may answer the whole batch here; if resultMap reaches
        // requestCount the callback gets onSuccess and no lookup is made.
        resultMap = cache.getItemFromCacheByNumbers(requests);
        if (dispatchIfComplete(resultMap)) {
            return;
        }
        // Returns the synchronous local results; for network batches it has also started the
        // asynchronous request whose listener reports later.
        List<NumItem> numItems = queryNetwork();

        // Save queried numbers to local cache
        for (NumItem item : numItems) {
            // Network batches are stored as online entries and others as plain entries, matching
            // the flag used when they are read back.
            if (fromNetwork) {
                cache.putInOnline(item.getNumber(), item);
            } else {
                cache.putIn(item.getNumber(), item);
            }
        }
        mergeFromCache(resultMap, cache);

        // If get from network, check all numbers, otherwise return directly when get some results
        if (fromNetwork) {
            for (NumAllInfoItem wrapple : resultMap.values()) {
                NumItem item = wrapple.getNumItem();
                if (item == null) return;
                if (!item.hasStatus() && item.isCacheExpired()) return;
                if (item.isUnset()) return;
            }
        }

        // Only local-only batches are ended here; a network batch that is still short is reported
        // by the listener on its last counted call.
        if (!dispatchIfComplete(resultMap) && !fromNetwork && callback != null) {
            if (resultMap.isEmpty())
                callback.onFail();
            else
                callback.onPartSuccess(resultMap);
        }
    }

    /**
     * Entries read again from the cache replace those already held for the same numbers; numbers
     * the cache lacks keep their earlier entries.
     */
    private void mergeFromCache(HashMap<String, NumAllInfoItem> resultMap, final NumItemCache cache) {
        HashMap<String, NumAllInfoItem> map = cache.getItemFromCacheByNumbers(requests);
        resultMap.keySet().removeAll(map.keySet());
        resultMap.putAll(map);
    }

    /**
     * @return true if success, false if not
     */
    private boolean dispatchIfComplete(HashMap<String, NumAllInfoItem> resultMap) {
        // Example: requestCount 3 and two entries with status, not expired and set. Both numbers
        // are removed from requests, so only the third is queried. The map still holds 2 of 3, so
        // nothing is dispatched.
        if (resultMap != null && resultMap.size() < requestCount) {
            for (Map.Entry<String, NumAllInfoItem> entry : resultMap.entrySet()) {
                NumItem item = entry.getValue().getNumItem();
                if (item != null && item.hasStatus() && !item.isCacheExpired()
                        && !item.isUnset()) {
                    removeRequest(entry.getKey());
                }
            }
        }
        if (resultMap != null && resultMap.size() == requestCount) {
            if (callback != null)
                callback.onSuccess(resultMap);
            return true;
        }
        return false;
    }

    private void removeRequest(String number) {
        Iterator<RequestData> iterator = requests.iterator();
        while (iterator.hasNext()) {
            RequestData request = iterator.next();
            if (TextUtils.equals(number, request.getNumber())) {
                iterator.remove();
                break;
            }
        }
    }

    private List<NumItem> queryNetwork() {
        List<YellowPageData> networkData = new ArrayList<>();
        List<String> formatNumbers = new ArrayList<>(networkData.size());
        for (RequestData request : requests) {
            // Each remaining request becomes one network entry with the number and call details;
            // the message body is reduced to its bracket tags by parseTags.
            YellowPageData data = new YellowPageData(request.getDataType(), request.getOperationType(), request.getDuration(), request.getNumber(), -1);
            data.setDesc(parseTags(request.getMsgBody()));
            data.setPhone(request.getShopId());
            data.setAddress(request.getPrimaryPhone());
            data.setPriority(request.getRingTime());
            data.setUpdateTime(request.getRecordTime());
            networkData.add(data);
            // formatNumbers stays index-aligned with networkData for the local lookup.
            formatNumbers.add(PhoneUtil.getFormatNumber(request.getNumber()));
        }
        NumManager manager = NumManager.getInstnace();
        ArrayList<NumItem> cacheItems = new ArrayList<>();
        // The same cacheItems list is handed to both the local query and the later network
        // request.
        List<NumItem> numItems = manager.queryNumbers(networkData, formatNumbers, cacheItems);

        if (!fromNetwork) {
            return numItems;
        }

        final int pageSize = NetEnv.MAX_NUMS_PER_REQ;
        int listCount = networkData.size();
        // Number of network pages, rounded up. For example, with 45 numbers and a page size of 20,
        // 45 / 20 = 2, plus 1 for the remainder, gives 3.
        final int pageCount = listCount / pageSize + (listCount % pageSize > 0 ? 1 : 0);

        final CancellableTask listener = new CancellableTask() {
            // Counts listener calls starting at 1, so the call where callCount reaches pageCount
            // is treated as the last page and triggers the final report.
            private int callCount = 1;
            // Set by onError so that the next onNumbers call is dropped without being counted or
            // cached.
            private boolean skipNext;

            @Override
            public void onNumber(NumberQueryCallback.ResultCode resultCode, NumItem numItem) {
            }

            @Override
            public void onNumbers(NumberQueryCallback.ResultCode resultCode, List<NumItem> numItems) {
                if (skipNext) {
                    skipNext = false;
                    return;
                }
                NumItemCache cache = NumItemCache.getInstance();

                // Save results to local cache
                for (NumItem item : numItems) {
                    cache.putInOnline(item.getNumber(), item);
                }
                mergeFromCache(resultMap, cache);

                // callCount++ compares before incrementing: with pageCount 3, the third counted
                // call reports. Before that, each page only updates the cache and resultMap.
                if (callCount++ >= pageCount && !dispatchIfComplete(resultMap) && callback != null) {
                    // the web service left numbers out: the batch ends with those that it found
                    if (resultMap.isEmpty())
                        callback.onFail();
                    else
                        callback.onPartSuccess(resultMap);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "Get list from network failed." + throwable);
                skipNext = true;
                // A failed page still counts toward pageCount. If it is the last one, the batch
                // reports with what it has: an empty map gives onFail, fewer than requestCount
                // gives onPartSuccess, otherwise onSuccess.
                if (callCount++ >= pageCount) {
                    if (callback == null) {
                        return;
                    }
                    if (resultMap.size() <= 0) {
                        callback.onFail();
                    } else if (resultMap.size() < requestCount) {
                        callback.onPartSuccess(resultMap);
                    } else {
                        callback.onSuccess(resultMap);
                    }
                }
            }
        };

        manager.requestNumbers(networkData, 0.0f, 0.0f, listener, cacheItems);

        return numItems;
    }

}
