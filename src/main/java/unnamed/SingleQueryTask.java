/*
 * Looks up one number, trying the number cache first, then the local number lookup, and finally
 * the network when the local item is missing, lacks a status, is expired or is unset. execute
 * registers its listener with CallbackCache before querying so that concurrent tasks for the same
 * request share one network call. The first task's listener stores the network result and forwards
 * it to the others. handleCachedItem is the shared path by which a found item reaches the
 * callback, and CachedItemQueryTask reuses it along with the request and callback fields.
 */
package unnamed;

import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.List;

public class SingleQueryTask extends QueryTask {

    private static final String TAG = SingleQueryTask.class.getSimpleName();
    final RequestData request;
    final ISingleCallback callback;
    /**
     * When set, a local item that is set, has a status and is marked expired is returned without a
     * network request.
     */
    private final boolean preferCache;

    SingleQueryTask(RequestData request, ISingleCallback callback) {
        this(request, false, callback);
    }

    public SingleQueryTask(RequestData request, boolean preferNumItemCache, ISingleCallback callback) {
        this.request = request;
        this.preferCache = preferNumItemCache;
        this.callback = callback;
    }

    @Override
    public void execute() {
        final NumItemCache cache = NumItemCache.getInstance();
        final String number = request.getNumber();
        // Check number is queried or not
        if (handleCachedItem(cache.get(number))) {
            // A number remembered as not found fails at once
            if (cache.get(number) == null && callback != null)
                callback.onFail();
            return;
        }
        final CallbackCache callbackCache = CallbackCache.getInstance();
        CancellableTask listener = new CancellableTask() {
            @Override
            public void onNumbers(NumberQueryCallback.ResultCode resultCode, List<NumItem> numItems) {
            }

            @Override
            public void onNumber(NumberQueryCallback.ResultCode resultCode, NumItem numItem) {
                if (isPaused()) {
                    callbackCache.notifySuccess(request, resultCode, numItem);
                }
                // In-call lookups are never written to the number cache.
                if (!request.isFromInCallUI()) {
                    cache.putInOnline(number, numItem);
                }
                // NOT_FOUND comes with the item that the number was sent with, which has been
                // answered already, or with none
                if (resultCode == NumberQueryCallback.ResultCode.NOT_FOUND) {
                    if (numItem == null && callback != null)
                        callback.onFail();
                    return;
                }
                handleCachedItem(numItem);
            }

            @Override
            public void onError(Throwable throwable) {
                UpdateLog.error(TAG, "Get item from network failed.");
                if (isPaused()) {
                    callbackCache.notifyFailure(request, throwable);
                }
                if (callback != null)
                    callback.onFail();
            }
        };

        callbackCache.addListener(request, listener);

        // Try to get from local cache
        NumItem item = queryItem(listener);
        // The local item is cached as online or plain according to the request's network flag, the
        // same flag handleCachedItem passes to isQueried.
        if (!request.isFromInCallUI()) {
            if (request.isAccessNetwork()) {
                cache.putInOnline(number, item);
            } else {
                cache.putIn(number, item);
            }
        }
        // An item with a status is reported now, so an expired one may be reported here and again
        // when the network answers.
        handleCachedItem(item);

        // Net is off and can't find number in local cache, callback failed
        if (item == null && !request.isAccessNetwork()) {
            if (callback != null)
                callback.onFail();
        }
    }

    /**
     * Returns true when the item has a status and was reported, or when the cache marks the number
     * as queried for this request's network setting; false means the lookup must continue.
     */
    boolean handleCachedItem(NumItem item) {
        String number = request.getNumber();
        if (item != null && item.hasStatus()) {
            if (callback != null) {
                NumAllInfoItem wrapItem = new NumAllInfoItem(number, item);
                callback.onSuccess(wrapItem);
            }
            return true;
        }
        if (NumItemCache.getInstance().isQueried(request.isAccessNetwork(), number)) {
            return true;
        }
        return false;
    }

    /**
     * Query local cache first, if cache expired or non-exist, query network for the latest value
     *
     * @param listener network request callback
     * @return The result cached in the local
     */
    private NumItem queryItem(CancellableTask listener) {
        String number = request.getNumber();

        YellowPageData networkData = new YellowPageData(YellowPageEngine.isIndian(), request.getDataType(), request.getOperationType(), request.getDuration(), number, -1);
        networkData.setDesc(parseTags(request.getMsgBody()));
        networkData.setPhone(request.getShopId());
        networkData.setAddress(request.getPrimaryPhone());
        networkData.setPriority(request.getRingTime());
        networkData.setUpdateTime(request.getRecordTime());

        NumManager manager = NumManager.getInstnace();

        // Indian numbers are looked up as given; others are formatted first.
        NumItem item = manager.queryNumber(YellowPageEngine.isIndian() ? number : PhoneUtil.getFormatNumber(number));

        if (preferCache && item != null && !item.isUnset() && item.hasStatus() && item.isCacheExpired()) {
            return item;
        }

        // The network is asked only if the item is unusable, the request allows network access and
        // this task's listener is the first one for the request.
        if (item == null || !item.hasStatus() || item.isCacheExpired() || item.isUnset()) {
            if (request.isAccessNetwork()) {
                if (listener.isPaused()) {
                    manager.requestNumber(item, request.getLng(), request.getLat(), listener, networkData);
                }
            }
        }
        return item;
    }
}
