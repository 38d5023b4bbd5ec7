/*
 * Performs a single-number lookup that sends a network request whenever this task is the first
 * listener for its request. The request starts from an item supplied by the caller or, when none
 * is given, from the local number lookup. Listeners for the same request are grouped through
 * CallbackCache, so only the first registered task queries and the others receive its result.
 */
package unnamed;

import com.calrorix.android.contacts.common.util.PhoneUtil;
import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.List;

public class CachedItemQueryTask extends SingleQueryTask {

    private static final String TAG = CachedItemQueryTask.class.getSimpleName();

    /**
     * Item sent with the network request; it is filled from the local lookup when the constructor
     * received null.
     */
    private NumItem cachedItem;

    public CachedItemQueryTask(RequestData request, ISingleCallback callback, NumItem numItem) {
        super(request, callback);
        this.cachedItem = numItem;
    }

    @Override
    public void execute() {
        final String number = request.getNumber();
        final CallbackCache callbackCache = CallbackCache.getInstance();
        final CancellableTask listener = new CancellableTask() {
            @Override
            public void onNumbers(NumberQueryCallback.ResultCode resultCode, List<NumItem> numItems) {
            }

            @Override
            public void onNumber(NumberQueryCallback.ResultCode resultCode, NumItem numItem) {
                // Only the task that issued the query is paused; it forwards the result to the
                // other tasks waiting on the same request.
                if (isPaused()) {
                    callbackCache.notifySuccess(request, resultCode, numItem);
                }
                // Results of in-call requests are not stored in the number cache.
                if (!request.isFromInCallUI()) {
                    NumItemCache.getInstance().putInOnline(number, numItem);
                }
                // NOT_FOUND comes with no item
                if (numItem == null && callback != null) {
                    callback.onFail();
                }
                // Reports onSuccess when the item has a status; a null item has already been
                // reported as onFail above.
                handleCachedItem(numItem);
            }

            @Override
            public void onError(Throwable throwable) {
                UpdateLog.error(TAG, "Get item from network failed.");
                if (isPaused()) {
                    callbackCache.notifyFailure(request, throwable);
                }
                if (callback != null) {
                    callback.onFail();
                }
            }
        };

        callbackCache.addListener(request, listener);

        queryItem(listener);
    }

    private void queryItem(final CancellableTask listener) {
        // A task that joined an existing request group waits for the first task's result instead
        // of querying.
        if (!listener.isPaused()) {
            return;
        }
        String number = request.getNumber();
        NumManager manager = NumManager.getInstnace();

        if (cachedItem == null) {
            // Indian numbers are looked up as given; others are formatted first.
            cachedItem = manager.queryNumber(YellowPageEngine.isIndian() ? number : PhoneUtil.getFormatNumber(number));
        }

        YellowPageData networkData = new YellowPageData(YellowPageEngine.isIndian(), request.getDataType(), request
                .getOperationType(), request.getDuration(), number, -1);
        networkData.setDesc(parseTags(request.getMsgBody()));
        networkData.setPhone(request.getShopId());
        networkData.setAddress(request.getPrimaryPhone());
        networkData.setPriority(request.getRingTime());
        networkData.setUpdateTime(request.getRecordTime());

        manager.requestNumber(cachedItem, request.getLng(), request.getLat(), listener, networkData);

    }

}
