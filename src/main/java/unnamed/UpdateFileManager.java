/*
 * Hands each DownloadListener's file list to UpdateManager2 and forwards the failed items it
 * reports back to that listener. The instance is a lazily built singleton using double-checked
 * locking.
 */
package unnamed;

import com.calrorix.android.common.update.interf.OnDownloadListListener;
import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 更新文件管理器
 */
public class UpdateFileManager {
    private static final String TAG = UpdateFileManager.class.getSimpleName();

    private List<DownloadListener> listeners;
    /**
     * Volatile, so a thread that sees a non-null instance also sees its fully constructed fields.
     */
    private static volatile UpdateFileManager instance;

    private UpdateFileManager() {
        listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());
    }

    public static UpdateFileManager getInstance() {
        if (instance == null) {
            synchronized (UpdateFileManager.class) {
                if (instance == null) {
                    instance = new UpdateFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * The file list is read once, at registration. The callback reaches the listener only when the
     * reported list is non-empty, so a round with no failures produces no call.
     */
    public void addDownloadListListener(DownloadListener listener) {
        UpdateManager2.addDownloadListListener(listener.getUpdateFileList(), new OnDownloadListListener() {
            @Override
            public void onFilesDownloaded(List<UpdateFileItem> errorids) {
                if (errorids != null && errorids.size() > 0) {
                    final StringBuilder updateFilesInfo = new StringBuilder();
                    Iterator<UpdateFileItem> iterator = errorids.iterator();
                    while (iterator.hasNext()) {
                        UpdateFileItem file = iterator.next();
                        updateFilesInfo.append(file.getFileName()).append("\t");
                    }

                    if (listener != null) {
                        listener.onFileDownloadCompleted(errorids);
                    }
                }
            }
        });
    }

    /**
     * Supplies the file names to request and receives the items that failed.
     */
    public interface DownloadListener {

        List<String> getUpdateFileList();

        void onFileDownloadCompleted(List<UpdateFileItem> failedFiles);

    }
}
