package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.http.params.RequestParams;
import com.calrorix.android.common.update.http.response.ResponseEntity;
import com.calrorix.android.common.update.model.UpdateFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One update check. The server lists the files changed since the time that it gave at the last
 * complete check: {"time":ms, "files":[{"name","url","extract"}], "upload":[path...], "upload_url"}.
 * Each file is downloaded into the files dir under its name; an archive with an extract path (the
 * file that it holds, relative to the files dir) is unpacked beside that path. The listeners are
 * told of the files, and the files that the server asks for are zipped and uploaded.
 */
public class UpdateChecker {

    private static final String TAG = UpdateChecker.class.getSimpleName();

    public static void check(UpdateContext update) {
        Context context = update.getContext();
        try {
            String url = UpdateConfig.UPDATE_URL + UpdateRequestInfo.buildQueryString(context)
                    + "&since=" + update.getSince();
            ResponseEntity entity = (ResponseEntity) UpdateHttpManager.getInstance()
                    .getSync(new RequestParams(url), ResponseEntity.class);
            JSONObject root = new JSONObject(entity.getResult());
            JSONArray files = root.getJSONArray("files");
            List<UpdateFileItem> list = new ArrayList<UpdateFileItem>();
            List<UpdateFileItem> downloaded = new ArrayList<UpdateFileItem>();
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                String name = file.getString("name");
                String extract = file.optString("extract");
                UpdateFileItem item = new UpdateFileItem(name, TextUtils.isEmpty(extract) ? null
                        : new File(context.getFilesDir(), extract).getAbsolutePath());
                list.add(item);
                boolean success = UpdateDownloader.download(context, file.getString("url"), name)
                        && (item.getExtractPath() == null || unpack(context, item));
                DownloadHub.INSTANCE.onItemDownloaded(item, success);
                if (success) {
                    downloaded.add(item);
                }
            }
            UpdateFileListLogger.logFileLists(TAG, downloaded, list, null);
            // A file that failed is listed again at the next check.
            if (downloaded.size() == list.size()) {
                update.setChecked(root.getLong("time"));
            }
            DownloadHub.INSTANCE.onListDownloaded(downloaded);
            upload(context, root.optJSONArray("upload"), root.optString("upload_url"));
        } catch (Exception e) {
            UpdateLog.error(TAG, "update check exception", e);
        }
    }

    private static boolean unpack(Context context, UpdateFileItem item) {
        String archive = new File(context.getFilesDir(), item.getFileName()).getAbsolutePath();
        boolean success = ZipUtil.unzip(archive, new File(item.getExtractPath()).getParentFile());
        UpdateFileHelper.deleteFile(archive);
        return success;
    }

    private static void upload(Context context, JSONArray paths, String url) throws JSONException {
        if (paths == null || paths.length() == 0) {
            return;
        }
        List<String> files = new ArrayList<String>();
        for (int i = 0; i < paths.length(); i++) {
            files.add(paths.getString(i));
        }
        File zip = new File(context.getFilesDir(), "upload.zip");
        ZipUtils.compressFiles(context, zip, files);
        if (zip.exists()) {
            boolean success = UpdateUploader.upload(context, zip.getAbsolutePath(), url);
            UpdateLog.info(TAG, "upload " + files + (success ? " done" : " failed"));
            zip.delete();
        }
    }
}
