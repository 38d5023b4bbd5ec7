/*
 * Records analytics dots into a local database and posts them, encrypted, to configured URLs along
 * two paths. The periodic path starts from a broadcast receiver registered by init for screen,
 * power, time and network events. After filtering, it schedules a delayed task that checks the
 * allowed network and the upload interval, then posts every stored dot to the regular URL. The
 * instant path, used by onEvent for AppDotItem and by uploadDotsTo and uploadDots, posts a given
 * map to the instant URL right away. All state is static, so init must run before the receiver
 * path works, and a successful post deletes the posted keys from the database.
 */
package com.calrorix.sdk.libdotting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.common.util.SysInfoUtil;
import com.calrorix.sdk.safety.SafeExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceInfo2;
import unnamed.DotCountMap;
import unnamed.DotDatabase;
import unnamed.DottingPrefs;
import unnamed.NamedScheduledExecutor;
import unnamed.StringCipher;
import unnamed.StringCipher2;
import unnamed.UpdateLog;

/**
 * 打点上传：记录打点，并按联网类型和时间间隔上传。
 */
public class TedDotting {

    private final static String TAG = TedDotting.class.getSimpleName();
    /**
     * Written into the type field of every UpdateDotItem, and so into the start of its keys.
     */
    public final static String VER = "01";

    /**
     * Values for networkType, read by uploadByNetworkType; any other value makes the receiver path
     * upload nothing.
     */
    public final static int ALLOW_ALL_NETWORK = 0x000;
    public final static int ALLOW_WIFI_ONLY = 0x001;
    public final static int ALLOW_MOBILE_ONLY = 0x002;

    /** 上传的url */
    private static String uploadUrl = null;
    /** 即时上传的url */
    private static String instantUploadUrl = null;

    /** 上传时间间隔 */
    private static long uploadIntervalMillis = 1000L * 60 * 60 * 8;

    /** 上次广播动作检测时间 */
    private static long lastCheckTime;
    /**
     * Cleared by eanble(false) and checked both in postDots and at the start of onReceive, so it
     * blocks both upload paths while dots are still recorded.
     */
    private static boolean enabled = true;

    /**
     * Non-null while registered through initReceiver and not yet released by stop; initReceiver
     * registers only when this is null, so repeated init calls do not register twice.
     */
    private static DotUploadReceiver receiver;
    private static Context appContext;
    /**
     * Set by init and setNetworkType; postDots passes it back in when it has to re-run init.
     */
    private static int networkType = ALLOW_ALL_NETWORK;

    /**
     * true means no receiver-scheduled upload is pending. onReceive sets it false after
     * scheduling, and the scheduled task sets it back to true after its upload, so broadcasts in
     * between are dropped. It is null until initReceiver runs.
     */
    private static AtomicBoolean uploading;

    /**
     * Created once in initReceiver and not shut down by stop; runs the delayed uploads scheduled
     * by the receiver.
     */
    private static NamedScheduledExecutor uploadExecutor;

    public static void init(Context context) {
        init(context, ALLOW_ALL_NETWORK);
    }

    public static void init(Context context, int networkType) {
        // The application context is preferred, so the registered receiver and the stored
        // appContext do not hold the caller's context; the given context is used when
        // getApplicationContext returns null.
        Context appCtx = context.getApplicationContext();
        if (appCtx == null) {
            appCtx = context;
        }

        AppConfig appConfig = new AppConfig(appCtx);
        uploadUrl = appConfig.get("statistics", "url");
        instantUploadUrl = appConfig.get("statistics", "iurl");

        // interval is read as milliseconds; an unparsable value leaves the previous value, 8 hours
        // (28,800,000 ms) by default.
        String interval = appConfig.get("statistics", "interval");
        if (!TextUtils.isEmpty(interval)) {
            try {
                uploadIntervalMillis = Long.valueOf(interval);
            } catch (NumberFormatException e) {
                UpdateLog.error(TAG, "Convert string interval to long failed.");
            }
        }

        TedDotting.networkType = networkType;

        // Registers the broadcast receiver only on the first call, or on the first call after
        // stop.
        initReceiver(appCtx);
    }

    public static void onEvent(final Context context, final DotItem item) {
        new SafeExecutor(TAG).asyncExecute(new Runnable() {
            @Override
            public void run() {
                // Recording happens on the SafeExecutor thread. A click action then only runs the
                // interval check in uploadWhenDue, so nothing is posted until the interval has
                // passed.
                DotDatabase.getInstance(context).recordDot(item);
                if (item.isClickAction()) {
                    uploadDotsNow(context);
                }
            }
        });
    }

    public static void onEvent(final Context context, final AppDotItem item) {
        new SafeExecutor(TAG).asyncExecute(new Runnable() {
            @Override
            public void run() {
                final DotDatabase db = DotDatabase.getInstance(context);

                // Function 3 also records a separate BubbleDotItem with function 1 and function
                // type 1, copying the position and business id.
                if (item.getFunction() == 3) {
                    DotItem bubbleDot = new BubbleDotItem.Builder()
                        .setFunction(1)
                        .setFunctionType(1)
                        .setPosition(item.getPosition())
                        .setBusinessId(item.getBusinessId())
                        .build();
                    db.recordDot(bubbleDot);
                }

                db.recordDot(item);
                // The instant post skips the interval and network-type checks but still obeys the
                // enabled flag; on success it deletes this map's keys from the database.
                uploadDotsTo(context, TedDotting.getInstantUploadUrl(), new DotCountMap(item, 1));
            }
        });
    }

    public static void upload(final Context context) {
        new SafeExecutor(TAG).asyncExecute(new Runnable() {
            @Override
            public void run() {
                uploadDotsNow(context);
            }
        });
    }

    public static void stop() {
        if (appContext != null) {
            if (receiver != null) {
                // Unregisters only when both the context and the receiver are set, then clears
                // both so a later init registers a fresh receiver; the executor and the uploading
                // flag are kept.
                appContext.unregisterReceiver(receiver);
                appContext = null;
                receiver = null;
            }
        }
    }

    /**
     * The flag stays as set until changed again, since init does not reset it.
     */
    public static void eanble(boolean e) {
        enabled = e;
    }

    /**
     * 此处提供一个方法动态设置上传规则：联网类型
     */
    public static void setNetworkType(int networkType) {
        // Takes effect at the next receiver-triggered upload, because uploadByNetworkType reads
        // the field each time.
        TedDotting.networkType = networkType;
    }

    // 根据Interval来判断是否需要上传
    private static void uploadWhenDue(Context context) {
        if (isUploadDue(context)) {
            DotDatabase db = DotDatabase.getInstance(context);
            // queryAll supplies every stored dot, so the periodic post sends the whole database to
            // the regular URL.
            postDots(context, false, uploadUrl, db.queryAll());
            Random random = new Random();
            // The next due time is pushed forward by a random 0 to 59 whole minutes, whether the
            // post succeeded, failed or was skipped. Example: nextInt gives 30, so the stored time
            // is now plus 1,800,000 ms, and with the 8-hour default the next upload is due 8 h 30
            // min from now.
            DottingPrefs.setTimestamp(context, System.currentTimeMillis() + random.nextInt(60) * 60 * 1000);
        }
    }

    static <T> void uploadDots(Context ctx, HashMap<String, T> map) {
        // Package-level path used by UpdateDotItem: posts the map to the instant URL with no
        // interval or network check.
        postDots(ctx, true, instantUploadUrl, map);
    }

    // 因为上传的规则不一样所以，将实际执行的代码封装到这个方法里
    private static <T> void postDots(final Context context, boolean instant, String url, HashMap<String, T> map) {
        UpdateLog.info(TAG, "upload begin");
        if (!enabled) {
            UpdateLog.info(TAG, "Upload not enable.");
            return;
        }

        // 如果上传url为空的话，重新初始化参数
        if (TextUtils.isEmpty(url)) {
            // An empty URL means init has not run or the config lacked the entry. Re-running init
            // reloads both URLs and keeps the network type, and the URL is then chosen by the
            // instant flag.
            init(context, networkType);
            url = instant ? instantUploadUrl : uploadUrl;
        }

        if (map != null && map.size() > 0) {

            int mapCount = 0;
            // keys is filled in the same order the entries go into the JSON data, and onSuccess
            // deletes exactly these keys, so only dots actually sent are removed.
            final String[] keys = new String[map.size()];

            JSONObject header = DeviceInfo2.getInstance(context).toJson();
            JSONObject root = new JSONObject();
            try {
                // The body is an object with a header holding the DeviceInfo2 JSON and a data
                // object with one member per map entry.
                root.put("header", header);
                JSONObject dataObj = new JSONObject();
                Iterator<Map.Entry<String, T>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, T> entry = it.next();
                    String key = entry.getKey();
                    keys[mapCount++] = key;
                    dataObj.put(key, entry.getValue());
                }
                root.put("data", dataObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String content = root.toString();
            // The JSON text is encrypted with a key derived from DataBus.FILE_MASK before sending.
            content = StringCipher.encrypt(content, StringCipher2.toKey(DataBus.FILE_MASK));

            StringEntity entity = null;
            try {
                entity = new StringEntity(content, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entity == null) {
                UpdateLog.info(TAG, "New StringEntity failed.");
                return;
            }

            // SyncHttpClient runs the request on the calling thread and calls the handler before
            // post returns. The delete in onSuccess therefore finishes before the end is logged
            // and before uploadWhenDue moves the timestamp.
            AsyncHttpClient client = new SyncHttpClient();
            client.post(context, url, entity, null, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Deletion happens only on success; after a failure the dots stay in the
                    // database and go out again with the next periodic post.
                    if (!DotDatabase.getInstance(context).deleteKeys(keys)) {
                        UpdateLog.error(TAG, "Delete dots failed.");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    UpdateLog.error(TAG, "Upload dots failed.");
                }
            });

            UpdateLog.info(TAG, "upload end.");
        } else {
            UpdateLog.info(TAG, "Dots map is empty.");
        }
    }

    // 判断是否需要上传打点
    private static boolean isUploadDue(Context context) {
        // Due once the time since the stored timestamp reaches uploadIntervalMillis; the future
        // timestamp set by uploadWhenDue makes the difference negative at first, which delays the
        // next upload.
        long interval = System.currentTimeMillis() -
            DottingPrefs.getTimestamp(context);
        return interval >= uploadIntervalMillis;
    }

    public static class DotUploadReceiver extends BroadcastReceiver {
        /**
         * Counts broadcasts since this receiver was created; only the first one, count 0, is
         * skipped.
         */
        private int receiveCount = 0;

        private DotUploadReceiver() {
            super();
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            UpdateLog.debug(TAG,"Dot upload receive broadcast.");

            if (!enabled) {
                UpdateLog.debug(TAG,"Dot upload not enable.");
                return;
            }

            // 忽略注册后收到的第一次广播
            int count = receiveCount++;
            if (count <= 0) {
                return;
            }

            // Drops a broadcast that arrives less than 10 seconds after the previous one.
            if (!isCheckTimeAvailable()) {
                UpdateLog.debug(TAG,"Dot check time not available.");
                return;
            }
            // Returns while a scheduled upload has not yet reset the flag to true.
            if (getUploading() != null && !getUploading().get()) {
                UpdateLog.debug(TAG,"Dot upload has thread is running");
                return;
            }
            try {
                // The delay is 60,000 to 119,999 ms; for example, nextInt returning 15,000 runs
                // the upload 75 seconds later.
                int delayTime = 60000 + new Random().nextInt(60000);
                UpdateLog.debug(TAG, "Dot upload will start after " + delayTime + " million seconds");
                uploadExecutor.schedule2(new Runnable() {
                    @Override
                    public void run() {
                        uploadNetworkAware(context);
                        // Reset after the upload finishes, which lets the receiver schedule the
                        // next one.
                        getUploading().set(true);
                    }
                }, delayTime);
                // Set false right after scheduling, so later broadcasts return at the uploading
                // check until the task resets it.
                getUploading().set(false);
            } catch (Exception e) {
                UpdateLog.info(TAG, "Dot upload thread pool exception", e);
            }
        }
    }

    private static void initReceiver(Context context) {
        if (getUploading() == null) {
            uploading = new AtomicBoolean(true);
        }
        if (uploadExecutor == null) {
            uploadExecutor = new NamedScheduledExecutor("DotUploadModule");
        }
        if (receiver == null) {
            receiver = new DotUploadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The intent itself is never read in onReceive; these actions only serve as points at
            // which an upload may be scheduled.
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, intentFilter);
            // appContext is stored only together with the registration, so stop unregisters from
            // the same context.
            appContext = context;
        }
    }

    /**
     * 检查该行为是否可以被执行
     *
     * true：可以被执行
     * false：不可以被执行
     */
    private static boolean isCheckTimeAvailable() {
        // lastCheckTime is updated even when a broadcast is rejected, so broadcasts arriving every
        // few seconds keep being rejected until a 10-second gap occurs. Example: broadcasts at 0
        // s, 6 s and 14 s: 6 s is rejected, and 14 s is also rejected because it is only 8 s after
        // 6 s.
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastCheckTime < 10000) {
            lastCheckTime = nowTime;
            return false;
        }
        lastCheckTime = nowTime;
        return true;
    }

    private static void uploadByNetworkType(Context context) {
        // Wi-Fi state is read when the scheduled task runs, not when the broadcast arrived;
        // mobile-only means Wi-Fi is not connected, which includes having no connection at all.
        boolean wifiOpened = SysInfoUtil.isWifiConnected(context);
        switch (networkType) {
            case ALLOW_ALL_NETWORK:
                uploadWhenDue(context);
                break;
            case ALLOW_WIFI_ONLY:
                if (wifiOpened) {
                    uploadWhenDue(context);
                }
                break;
            case ALLOW_MOBILE_ONLY:
                if (!wifiOpened) {
                    uploadWhenDue(context);
                }
                break;
            default:
                break;
        }
    }

    public static void uploadDotsNow(Context context) {
        // Despite its name, this still respects the upload interval; the network type is not
        // checked here.
        uploadWhenDue(context);
    }

    public static String getInstantUploadUrl() {
        return instantUploadUrl;
    }

    public static void uploadDotsTo(Context ctx, String url, HashMap map) {
        // Posts to any given URL; an empty url falls back to the instant URL after init is re-run.
        postDots(ctx, true, url, map);
    }

    public static String getTag() {
        return TAG;
    }

    public static AtomicBoolean getUploading() {
        return uploading;
    }

    public static void uploadNetworkAware(Context context) {
        // Entry used by the receiver's scheduled task; it applies the network-type rule before the
        // interval check.
        uploadByNetworkType(context);
    }
}
