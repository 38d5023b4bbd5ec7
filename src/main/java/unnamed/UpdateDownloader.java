/*
 * Downloads a URL into a file through UpdateHttpManager. Relative paths resolve under the app
 * files directory, and large update-server files switch to the CDN host via CdnUrlResolver. When a
 * leftover ".tmp" file exists, the link stored in DownloadDatabase for that path replaces the
 * given URL, so the retry uses the link that produced the partial file. That link is saved after a
 * failure while a .tmp remains, and deleted after success. Both download and doDownload report
 * only a boolean.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.db.model.DownloadModel;
import com.calrorix.android.common.update.http.params.RequestParams;
import com.calrorix.android.contacts.common.util.FileUtil;

import java.io.File;

public class UpdateDownloader {

    private static final String TAG = UpdateDownloader.class.getName();

    /**
     * 下载文件
     *
     * @param context  上下文
     * @param urlStr   文件的远程路径
     * @param filePath 下载到的目标文件
     * @return 下载是否成功
     */
    public static boolean download(Context context, String urlStr, String filePath) {
        // A null context or an empty url or path fails fast with a warning, before any file-system
        // access.
        if (context == null || TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(filePath)) {
            UpdateLog.warn(TAG, "update download context : " + context + ", url : " + urlStr + ", path : "
                    + filePath + " download failed!");
            return false;
        }

        return doDownload(context, urlStr, filePath);
    }

    private static boolean doDownload(Context context, String urlStr, String filePath) {
        UpdateLog.debug(TAG, "update download url = " + urlStr);
        UpdateLog.debug(TAG, "update download path = " + filePath);

        try {
            String path = filePath;
            // Example: "update/a.zip" becomes <filesDir>/update/a.zip, while "/sdcard/a.zip" is
            // used as is.
            if (!filePath.startsWith(File.separator)) {
                path = context.getFilesDir().getAbsolutePath().concat(File.separator + filePath);
            }

            File tempDownloadFile = new File(path);
            // Any existing final file is removed first, so the exists check after the request
            // reflects only this download. The parent directory is then created for the save path.
            FileUtil.removeFile(tempDownloadFile);
            FileUtil.ensurePathExists(tempDownloadFile.getParentFile());
            File tempFile = new File(path + ".tmp");
            if (tempFile.exists() && tempFile.isFile()) {
                UpdateLog.info(TAG, "download " + path + ".tmp file exist");
                // The lookup key is the caller's filePath, not the resolved path. This matches the
                // key used by saveDownload and deleteByPath below.
                DownloadModel model = DownloadDatabase.getInstance().findByPath(filePath);
                if (model != null && !TextUtils.isEmpty(model.getLink())) {
                    urlStr = model.getLink();
                    UpdateLog.info(TAG, "download " + path + " file get url from db");
                }
            }

            // CDN resolution also runs on a link taken from the database, so a saved URL may
            // already carry the file0 host and then passes through unchanged.
            final String downloadUrl = CdnUrlResolver.resolveCdnUrl(urlStr);
            RequestParams params = new RequestParams(downloadUrl);
            params.setSaveFilePath(path);

            try {
                // The result type is requested as File by class name, and any result that is not a
                // File counts as failure.
                Object obj = UpdateHttpManager.getInstance().getSync(params, Class.forName("java.io.File"));
                if (!(obj instanceof File)) {
                    return false;
                }

                File retFile = (File) obj;
                // A missing result file means failure. The link is recorded only when a .tmp
                // partial is present.
                if (!retFile.exists()) {
                    UpdateLog.info(TAG, "download file " + filePath + " failed");
                    if (tempFile.exists() && tempFile.isFile()) {
                        DownloadDatabase.getInstance().saveDownload(filePath, downloadUrl);
                    }
                    return false;
                } else {
                    UpdateLog.info(TAG, "download file " + filePath + " success");
                    int count = DownloadDatabase.getInstance().deleteByPath(filePath);
                    if (count > 0) {
                        UpdateLog.info(TAG, "delete url = " + downloadUrl + " from db success");
                    }
                    return true;
                }
            } catch (Exception e) {
                // Exceptions from the request follow the same rule: the link is saved only if a
                // .tmp partial remains.
                UpdateLog.error(TAG, "download " + filePath + " result exception", e);
                if (tempFile.exists() && tempFile.isFile()) {
                    DownloadDatabase.getInstance().saveDownload(filePath, downloadUrl);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also covers errors from path setup and database access, and every
            // such case ends in false.
            UpdateLog.error(TAG, "download " + filePath + " exception", t);
        }

        return false;
    }
}
