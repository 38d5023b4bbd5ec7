/*
 * Groups the listeners of lookups for the same RequestData so that one network query serves them
 * all. Requests are keyed by RequestData's equals and hashCode in an LRU map of at most 100
 * requests. addListener marks the first listener of a group as the querying one; notifySuccess and
 * notifyFailure end the group and forward the outcome to the rest.
 */
package unnamed;

import android.util.LruCache;

import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.ArrayList;
import java.util.List;

public class CallbackCache extends LruCache<RequestData, List<CancellableTask>> {

    private static volatile CallbackCache instance;

    private CallbackCache() {
        super(100);
    }

    /**
     * Double-checked creation on the volatile field gives one shared instance; the local copy
     * avoids a second volatile read on the fast path.
     */
    public static CallbackCache getInstance() {
        CallbackCache localInstance = instance;
        if (localInstance == null) {
            synchronized (CallbackCache.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new CallbackCache();
                }
            }
        }
        return localInstance;
    }

    /**
     * Synchronized so that two tasks racing on a new request cannot both become the paused,
     * querying listener. Beyond 100 requests the least recently used group is evicted, and its
     * waiting listeners get nothing from this cache.
     */
    synchronized void addListener(final RequestData request, final CancellableTask listener) {
        List<CancellableTask> listenerList = get(request);
        if (listenerList == null) {
            listenerList = new ArrayList<>(3);
            listener.setPaused(true);
            put(request, listenerList);
        } else {
            listener.setPaused(false);
        }

        listenerList.add(listener);
    }

    /**
     * A null list means the group was already ended or evicted, so nothing is forwarded.
     */
    void notifySuccess(RequestData request, NumberQueryCallback.ResultCode resultCode, NumItem item) {
        List<CancellableTask> list = remove(request);
        if (list == null) {
            return;
        }
        for (CancellableTask listener : list) {
            // Skips the paused listener that is reporting the result, so it does not call itself
            // again. The entry is removed before the result is delivered, and a later request
            // starts a new group.
            if (listener.isPaused()) {
                continue;
            }
            listener.onNumber(resultCode, item);
        }
    }

    /**
     * Mirrors notifySuccess for failures: each waiting listener gets onError with the same
     * throwable.
     */
    void notifyFailure(RequestData request, Throwable throwable) {
        List<CancellableTask> list = remove(request);
        if (list == null) {
            return;
        }
        for (CancellableTask listener : list) {
            if (listener.isPaused()) {
                continue;
            }
            listener.onError(throwable);
        }
    }

}
