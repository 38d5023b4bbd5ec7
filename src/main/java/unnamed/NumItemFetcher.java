/*
 * Turns the engine's asynchronous network lookup into a blocking call. fetchNumItem starts
 * asyncGetItemFromNet, then waits on a local lock until a callback sets the done flag or the
 * request's timeout runs out, and returns numItem. Only a successful callback with a non-null item
 * replaces numItem. Failure, exception and timeout all return the value given to the constructor.
 */
package unnamed;

import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.entry.BaseItem;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

public class NumItemFetcher {
    private static final String TAG = NumItemFetcher.class.getSimpleName();
    private final RequestData requestData;
    private final YellowPageEngine engine;
    private NumItem numItem;

    public NumItemFetcher(RequestData requestData, YellowPageEngine engine, NumItem numItem) {
        this.requestData = requestData;
        this.engine = engine;
        this.numItem = numItem;
    }

    public NumItem fetchNumItem() {
        final Object lock = new Object();
        // The flag catches a callback that fires before the wait below begins; its notifyAll would
        // otherwise be lost and the caller would sit out the full timeout.
        final boolean[] done = new boolean[1];
        engine.asyncGetItemFromNet(requestData, new ISingleCallback() {
            @Override
            public void onSuccess(BaseItem item) {
                synchronized (lock) {
                    if (item != null) {
                        // Assumes every non-null item passed to onSuccess is a NumAllInfoItem.
                        numItem = ((NumAllInfoItem) item).getNumItem();
                    }
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onFail() {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        }, numItem);
        synchronized (lock) {
            try {
                //等待联系人云查询结果后继续执行
                if (!done[0]) {
                    // Object.wait(0) means no limit, so a zero timeout blocks until a callback
                    // arrives.
                    lock.wait(requestData.getTimeout());
                }
            } catch (InterruptedException e) {
                // On interrupt the pending request is recalled through the engine singleton rather
                // than the injected engine, and the current numItem is still returned.
                YellowPageEngine mYellowpageEngine = YellowPageEngine.getInstance();
                if (mYellowpageEngine != null) {
                    mYellowpageEngine.recall(requestData);
                }
            }
        }
        return numItem;
    }
}
