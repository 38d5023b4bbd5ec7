/*
 * Uploads one local file as a multipart POST and reports success only when the server reply is
 * JSON whose "code" is 0. The request carries a "file_header" header holding the JSON from
 * UpdateRequestInfo.buildJsonParams plus the file name. Relative paths resolve under the app files
 * directory.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.http.params.RequestParams;
import com.calrorix.android.common.update.http.response.ResponseEntity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUploader {

    private static final String TAG = UpdateUploader.class.getName();

    public static boolean upload(Context context, String path, String url) {
        // A null context or an empty path or url fails before any file or network access.
        if (context == null || TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            UpdateLog.warn(TAG, "upload error, please check params");
            return false;
        }

        UpdateLog.debug(TAG, "update upload path = " + path);
        UpdateLog.debug(TAG, "update upload url = " + url);

        try {
            String realPath = path;
            if (!path.startsWith(File.separator)) {
                realPath = context.getFilesDir().getAbsolutePath()
                        .concat(File.separator + path);
            }

            File file = new File(realPath);
            if (!file.exists()) {
                UpdateLog.warn(TAG, "upload file " + realPath + " not exist, please check zip file");
                return false;
            }

            RequestParams params = new RequestParams(url);
            params.addHeader("file_header", buildUploadHeader(context, file.getName()));
            params.addBodyParameter("upload", file);
            params.setMultipart(true);

            // The response type is requested by class name. Any result that is not a
            // ResponseEntity counts as failure, and any Throwable ends in false.
            Object obj = UpdateHttpManager.getInstance().postSync(params, Class.forName("com.calrorix" +
                    ".android.common.update.http.response.ResponseEntity"));
            if (!(obj instanceof ResponseEntity)) {
                return false;
            }

            ResponseEntity entity = (ResponseEntity) obj;
            UpdateLog.info(TAG, "update upload result : " + entity.getResult());
            // Example: {"code":0} gives true, while {"code":3}, {"msg":"ok"} or non-JSON text
            // gives false.
            return parseResultCode(entity.getResult()) == 0;
        } catch (Throwable t) {
            UpdateLog.error(TAG, "upload " + path + " exception", t);
        }

        return false;
    }

    private static String buildUploadHeader(Context context, String fileName) {
        // Adds file_name to the shared request JSON, for example {"tdbear_id":..., ...,
        // "file_name":"log.zip"}.
        JSONObject jsonObject = UpdateRequestInfo.buildJsonParams(context);
        try {
            jsonObject.put("file_name", fileName);
        } catch (JSONException e) {
            // unreachable block
        }
        return jsonObject.toString();
    }

    /**
     * 解析code
     */
    private static int parseResultCode(String result) {
        // Returns -1 for a missing code, unparsable text or a code that cannot be read as an int,
        // so none of these can pass as success.
        int code = -1;
        JSONObject root = null;
        try {
            root = new JSONObject(result);
            if (!root.has("code")) {
                return -1;
            }
            code = root.getInt("code");
        } catch (JSONException e) {
            return -1;
        }

        return code;
    }
}
