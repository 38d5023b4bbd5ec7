/*
 * Runs update checks triggered by system broadcasts. initWithMode sets up shared static state
 * (idle flag, executor, update context, download database) and registers a receiver for screen,
 * power, time and network broadcasts. Each accepted broadcast schedules doCheck after a random
 * delay; doCheck prepares the shared context and calls UpdateChecker.check, subject to the mode's
 * Wi-Fi rule. Listener registration needs an earlier init, and stop only unregisters the receiver.
 * Manual checks bypass the broadcast filters: the sync one builds a fresh context, and the async
 * one runs it on the executor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.interf.OnDownloadItemListener;
import com.calrorix.android.common.update.interf.OnDownloadListListener;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager2 {

    private final static String TAG = UpdateManager2.class.getSimpleName();

    private static IntentFilter intentFilter;
    private static UpdateReceiver receiver;
    private static Context appContext;
    private static boolean enabled = true;
    private static UpdateContext updateContext;
    private static AtomicBoolean threadIdle;
    private static NamedScheduledExecutor taskExecutor;
    private static long lastReceiveTime;
    /**
     * Read by doCheck on every run, so setUpdateMode takes effect on the next check without
     * re-initialising.
     */
    private static int updateMode;

    private UpdateManager2() {
    }

    /**
     * Initialize with mode 0
     */
    public static void init(Context context, String sdk_version) {
        initWithMode(context, 0, sdk_version);
    }
    /**
     * Initialize
     *
     * @param mode    0: always check; 1: check only on wifi; 2: check only when not on wifi
     */
    public static void initWithMode(Context context, int mode, String sdk_version) {
        updateMode = mode;
        UpdateConfig.sdk_version = sdk_version;
        UpdateLog.info(TAG, "Update start init~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // 应用版本:可以获取应用的版本号
        DataBus.APP_VERSION = UpdateFileHelper.getVersionName(context);
        UpdateFileHelper.setTimeConfigPath(context.getFilesDir() + File.separator + "update_time.cfg");
        // Each shared object is created only on the first call; later calls still update the mode,
        // SDK version and config path but reuse the existing context and executor.
        if (threadIdle == null)
            threadIdle = new AtomicBoolean(true);
        if (taskExecutor == null)
            taskExecutor = new NamedScheduledExecutor("UpdateModule");
        if (updateContext == null)
            updateContext = new UpdateContext(context, false);
        // The download hub receives the config of the shared context, so it is configured even
        // when no check has run yet.
        DownloadHub.INSTANCE.setConfig(updateContext.getConfig());
        // Opens the download database during init rather than on first download.
        DownloadDatabase.getInstance();
        if (receiver == null) {
            receiver = new UpdateReceiver();

            intentFilter = new IntentFilter();
            // 屏幕亮屏
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            // 电量恢复正常
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            // power connected
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            // 时间发生变化
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            // 时间被设置
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            // 监听网络
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // 监听wifi状态
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

            // appContext is set only when a receiver is registered; stop relies on it to
            // unregister.
            appContext = context;
            appContext.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Sync check for update
     */
    public static void syncCheckImmediately(String sdk_version) {
        try {
            UpdateConfig.sdk_version = sdk_version;
            // The fresh context (second argument true) is separate from the shared one, so a
            // manual check does not touch the broadcast-driven context. Any exception is logged,
            // not thrown.
            UpdateContext update = new UpdateContext(appContext, true);
            update.prepare();
            UpdateChecker.check(update);
        } catch (Exception e) {
            UpdateLog.error(TAG, "syncCheckImmediately exception", e);
        }
    }

    /**
     * Async check for update
     */
    public static void asyncCheckImmediately(final String sdk_version) {
        // Created on demand so that an async check also works when init has not created the
        // executor.
        if (taskExecutor == null) {
            taskExecutor = new NamedScheduledExecutor("UpdateModule");
        }
        try {
            taskExecutor.asyncExecute(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncCheckImmediately(sdk_version);
                    } catch (Exception e) {
                        UpdateLog.error(TAG, "asyncCheckImmediately exception", e);
                    }
                }
            });
        } catch (Exception e) {
            UpdateLog.error(TAG, "thread pool exception", e);
        }
    }

    /**
     * Add the listener to update item progress. It set to the {@link OnDownloadItemListener}
     */
    public static void addDownloadItemListener(OnDownloadItemListener listener) {
        // 文件下载监听
        if (receiver == null)
            return;
        receiver.addDownloadItemListener(listener);

    }

    /**
     * Add a listener to update list progress.
     *
     * @param paths    the specified paths concern to listener
     */
    public static void addDownloadListListener(List<String> paths, OnDownloadListListener
            listener) {
        if (receiver == null)
            return;
        receiver.addDownloadListListener(paths, listener);
    }

    public static void stop() {
        // Only the receiver and its filter are released; the context, executor and mode remain,
        // and a later init registers a new receiver.
        if (appContext != null && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
            intentFilter = null;
        }
        UpdateLog.info(TAG, "Update stop~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }

    /**
     * update receiver
     */
    static class UpdateReceiver extends BroadcastReceiver {

        /**
         * Counts only broadcasts received while enabled, because the enabled check returns before
         * the increment.
         */
        private int receiveCount = 0;

        private UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateLog.info(TAG, "TeddySdk updater receive boradcast~~~~~~~~~~~~~~~~~~~~~");
            if (!enabled) {
                return;
            }
            // The post-increment reads 0 for the first enabled broadcast after registration, so
            // that one is dropped and every later one passes this step.
            if (receiveCount++ <= 0) { //skip the first broadcast
                return;
            }
            if (!isIntervalElapsed()) { //ignore broadcasts within ten seconds of the previous one
                return;
            }
            if (!updateContext.shouldCheck()) {
                return;
            }
            // While a check is scheduled or running, further broadcasts are dropped.
            if (threadIdle != null && !threadIdle.get()) {
                UpdateLog.info(TAG, "updater has thread is running");
                return;
            }
            try {
                Random random = new Random();
                //每次触发暂停一段时间，时间随机
                int millionSecond = random.nextInt(60000);
                UpdateLog.info(TAG, "updater will start after " + millionSecond + " million seconds");
                taskExecutor.schedule2(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            doCheck();
                        } catch (Exception e) {
                            UpdateLog.error(TAG, "do check error", e);
                        } finally {
                            // Reset whether doCheck returns or throws, so later broadcasts are not
                            // skipped at the idle check.
                            threadIdle.set(true);
                        }
                    }
                }, millionSecond);
                // Marks the updater busy once the task is scheduled; the finally block in the task
                // sets it idle again.
                threadIdle.set(false);
            } catch (Exception e) {
                UpdateLog.error(TAG, "thread pool exception", e);
            }
        }

        /**
         * 距上次广播不足10秒时返回false
         */
        private boolean isIntervalElapsed() {
            long timeNow = System.currentTimeMillis();
            // lastReceiveTime is updated even when a broadcast is rejected, so the window slides.
            // For example, broadcasts at 0 s, 8 s and 16 s are all rejected after the first,
            // because each one is within 10 s of the previous one.
            if (timeNow - lastReceiveTime < 10000) {
                lastReceiveTime = timeNow;
                return false;
            }
            lastReceiveTime = timeNow;
            return true;
        }

        private void doCheck() {
            updateContext.prepare();
            boolean isWifi = SysInfoUtil.isWifiConnected(appContext);
            // Mode 0 always checks, mode 1 only on Wi-Fi and mode 2 only off Wi-Fi. For example,
            // mode 2 with Wi-Fi connected does nothing, and an unknown mode never checks.
            switch (updateMode) {
                case 0:
                    UpdateChecker.check(updateContext);
                    break;
                case 1:
                    if (isWifi) {
                        UpdateChecker.check(updateContext);
                    }
                    break;
                case 2:
                    if (!isWifi) {
                        UpdateChecker.check(updateContext);
                    }
                    break;
                default:
                    break;
            }
        }

        void addDownloadItemListener(OnDownloadItemListener listener) {
            if (updateContext == null) {
                UpdateLog.warn(TAG, "updateContext is null");
                return;
            }
            updateContext.addDownloadItemListener(listener);
        }

        void addDownloadListListener(List<String> paths, OnDownloadListListener
                listener) {
            if (updateContext == null) {
                UpdateLog.warn(TAG, "updateContext is null");
                return;
            }
            updateContext.addDownloadListListener(paths, listener);
        }
    }

    /**
     * Checked first in onReceive, so disabling stops broadcast-driven checks but not manual ones.
     */
    public static void setEnabled(boolean enabled1) {
        enabled = enabled1;
    }

    public static int getUpdateMode() {
        return updateMode;
    }

    public static void setUpdateMode(int updateMode1) {
        updateMode = updateMode1;
    }
}
