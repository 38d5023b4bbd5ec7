package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.exp.function.PlatformFunctions;
import com.calrorix.android.common.update.interf.OnDownloadItemListener;
import com.calrorix.android.common.update.interf.OnDownloadListListener;

import java.util.List;

/**
 * What update checks work with: the context, whether the check was asked for (force) or waits
 * for the interval, the listeners, and what is kept between checks (when the last one completed,
 * and the server's time of it, from which the server lists newer files).
 */
public class UpdateContext {

    private final Context context;
    private final boolean force;
    private final SharedPreferences prefs;
    private final DownloadHub.Config config = new DownloadHub.Config();

    public UpdateContext(Context context, boolean force) {
        this.context = context;
        this.force = force;
        prefs = context.getSharedPreferences("teddy_update", Context.MODE_PRIVATE);
        if (PlatformFunctions.sysContext == null) {
            PlatformFunctions.sysContext = new DeviceInfo(new ContextHolder(context));
        }
    }

    public DownloadHub.Config getConfig() {
        return config;
    }

    /**
     * Reads the interval that the server may have sent as update_time.cfg.
     */
    public void prepare() {
        UpdateFileHelper.readUpdateInterval(UpdateFileHelper.timeConfigPath);
    }

    public boolean shouldCheck() {
        return force || System.currentTimeMillis() - prefs.getLong("last_check", 0)
                >= UpdateConfig.UPDATE_INTERVAL_TIME;
    }

    public void addDownloadItemListener(OnDownloadItemListener listener) {
        config.itemListeners.add(listener);
    }

    public void addDownloadListListener(List<String> names, OnDownloadListListener listener) {
        config.listListeners.put(listener, names);
    }

    Context getContext() {
        return context;
    }

    long getSince() {
        return prefs.getLong("since", 0);
    }

    void setChecked(long serverTime) {
        prefs.edit().putLong("last_check", System.currentTimeMillis()).putLong("since", serverTime).apply();
    }
}
