package unnamed;

import com.calrorix.android.common.update.interf.OnDownloadItemListener;
import com.calrorix.android.common.update.interf.OnDownloadListListener;
import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the checks tell of the files they downloaded: to the listeners of the Config that
 * UpdateManager2 hands in at init, so that a check made on its own context (syncCheckImmediately)
 * reaches them too.
 */
public enum DownloadHub {
    INSTANCE;

    private Config config = new Config();

    public void setConfig(Config config) {
        this.config = config;
    }

    void onItemDownloaded(UpdateFileItem item, boolean success) {
        for (OnDownloadItemListener listener : config.itemListeners) {
            listener.onFileDownloaded(item, success);
        }
    }

    /**
     * Each list listener gets the downloaded files whose names it gave, if there are any.
     */
    void onListDownloaded(List<UpdateFileItem> items) {
        for (Map.Entry<OnDownloadListListener, List<String>> entry : config.listListeners.entrySet()) {
            List<UpdateFileItem> named = new ArrayList<UpdateFileItem>();
            for (UpdateFileItem item : items) {
                if (entry.getValue().contains(item.getFileName())) {
                    named.add(item);
                }
            }
            if (!named.isEmpty()) {
                entry.getKey().onFilesDownloaded(named);
            }
        }
    }

    /**
     * The listeners that an UpdateContext gathers.
     */
    public static class Config {
        final List<OnDownloadItemListener> itemListeners = new CopyOnWriteArrayList<OnDownloadItemListener>();
        final Map<OnDownloadListListener, List<String>> listListeners =
                new ConcurrentHashMap<OnDownloadListListener, List<String>>();
    }
}
