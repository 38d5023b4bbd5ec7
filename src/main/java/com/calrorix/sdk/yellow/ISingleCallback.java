package com.calrorix.sdk.yellow;

import com.calrorix.sdk.yellow.entry.BaseItem;

/**
 * The answer to one look-up (SingleQueryTask, NumItemFetcher). onSuccess may come twice: with the
 * local item, then with the fresh one from the web service.
 */
public interface ISingleCallback {

    void onSuccess(BaseItem item);

    void onFail();

    void onException(Throwable throwable);
}
