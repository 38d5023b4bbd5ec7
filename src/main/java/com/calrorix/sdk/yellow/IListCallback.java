package com.calrorix.sdk.yellow;

import com.calrorix.sdk.yellow.entry.NumAllInfoItem;

import java.util.HashMap;

/**
 * The answer to a batch look-up (BatchQueryTask), keyed by the requested numbers.
 */
public interface IListCallback {

    void onSuccess(HashMap<String, NumAllInfoItem> items);

    void onPartSuccess(HashMap<String, NumAllInfoItem> items);

    void onFail();
}
