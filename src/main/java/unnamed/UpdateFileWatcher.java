/*
 * Connects FileUpdateListener objects to update downloads, so each one only hears about batches
 * that contain its files.
 */
package unnamed;

import com.calrorix.android.common.update.interf.OnDownloadListListener;
import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.utils.TedSDKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdateFileWatcher
{
    private static final String logTag = UpdateFileWatcher.class.getSimpleName();
    private static volatile UpdateFileWatcher instance;
    private List<FileUpdateListener> listeners = Collections.synchronizedList(new ArrayList<FileUpdateListener>());

    private UpdateFileWatcher()
    { }

    public static UpdateFileWatcher getInstance()
    {
        if (instance == null) {
            synchronized (UpdateFileWatcher.class) {
                if (instance == null) {
                    instance = new UpdateFileWatcher();
                }
            }
        }

        return instance;
    }

    public void register(final FileUpdateListener listener)
    {
        // Subscribes with the file names the listener reports at registration time. Later changes
        // to getFileNames are not seen.
        UpdateManager2.addDownloadListListener(listener.getFileNames(), new OnDownloadListListener() {
            @Override
            public void onFilesDownloaded(List<UpdateFileItem> updateFileItems)
            {
                // Null or empty batches are dropped here, so listeners only ever receive non-empty
                // lists.
                if (updateFileItems != null && updateFileItems.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (UpdateFileItem item : updateFileItems) {
                        sb.append(item.getFileName()).append("\t");
                    }
                    TedSDKLog.d(logTag, "Download File List: " + sb.toString());
                    listener.onFilesDownloaded2(updateFileItems);
                }
            }
        });
    }

    /**
     * Callback contract: getFileNames lists the files to watch, and onFilesDownloaded2 receives
     * each non-empty batch containing them.
     */
    public interface FileUpdateListener
    {
        List<String> getFileNames();

        void onFilesDownloaded2(List<UpdateFileItem> files);
    }
}
