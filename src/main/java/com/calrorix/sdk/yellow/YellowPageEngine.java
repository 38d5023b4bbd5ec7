package com.calrorix.sdk.yellow;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.List;

import unnamed.CachedItemQueryTask;
import unnamed.CallbackCache;
import unnamed.CancellableTask;
import unnamed.NumDicManager;
import unnamed.NumberConfigRequester;
import unnamed.UpdateManager2;
import unnamed.YellowCacheObserver;

/**
 * The yellow-page engine, started by TedSdk.initialize. A host looks numbers up through
 * SingleQueryTask (one), BatchQueryTask (many) and NumItemFetcher (one, blocking); the numbers'
 * store is YellowPageProvider.
 */
public class YellowPageEngine {

    private static YellowPageEngine instance;
    private static boolean indian;

    public static void init(Context context) {
        ComManager.init(context);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        indian = telephony != null && "in".equalsIgnoreCase(telephony.getSimCountryIso());
        YellowCacheObserver.install(context, null);
        NumberConfigRequester.start(context);
        // a new dictionary (main/*.mdic, extension/*.edic, num_dic.cfg) is loaded when it arrives
        UpdateManager2.addDownloadItemListener((item, success) -> {
            if (success) {
                NumDicManager.onFileUpdated(item);
            }
        });
        instance = new YellowPageEngine();
    }

    /** Whether the SIM is Indian: numbers are then looked up as they are, at NetEnv.getIndianUrl(). */
    public static boolean isIndian() {
        return indian;
    }

    /** @return the engine, or null before init */
    public static YellowPageEngine getInstance() {
        return instance;
    }

    /** Asks the web service for the request's number; item is its current value, if known. */
    public void asyncGetItemFromNet(RequestData request, ISingleCallback callback, NumItem item) {
        new CachedItemQueryTask(request, callback, item).execute();
    }

    /** Cancels the request's pending look-ups: their replies are then neither parsed nor kept. */
    public void recall(RequestData request) {
        List<CancellableTask> listeners = CallbackCache.getInstance().remove(request);
        if (listeners != null) {
            for (CancellableTask listener : listeners) {
                listener.cancel();
            }
        }
    }
}
