/*
 * Static helpers that the update flow uses for local text files, package info and deletion. Each
 * one catches its own exceptions, so callers get null or an unchanged state instead of a throw.
 * Text reads go from readFileToString to readStreamToString. readUpdateInterval uses that path to
 * load a number into the shared UpdateConfig.UPDATE_INTERVAL_TIME. timeConfigPath is static state
 * shared across callers and set through setTimeConfigPath.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.contacts.common.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UpdateFileHelper {

    private static final String TAG = UpdateFileHelper.class.getSimpleName();

    /** 本地“升级间隔时间”文件 update_time.cfg 的路径 */
    static String timeConfigPath;

    public static void setTimeConfigPath(String path) {
        timeConfigPath = path;
    }

    public static String readFileToString(String path) {
        FileInputStream inputStream = null;
        String result = null;
        try {
            File file = new File(path);
            // A missing file prints the stack trace and returns null. This stream is closed here
            // even though readStreamToString also closes its reader over it.
            inputStream = new FileInputStream(file);
            result = readStreamToString(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void writeStringToFile(String path, String content) {
        try {
            File file = new File(path);
            // Bytes use the platform default charset and replace any existing content. Failures
            // are logged, not thrown.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e) {
            UpdateLog.error(TAG, "exception", e);
        }
    }

    public static String readStreamToString(InputStream inputStream) {
        String line = null;
        // Each line gets a trailing "\n", so both "8\r\n" and "8" come back as "8\n". An I/O error
        // mid-read returns the lines read so far. Closing the reader also closes the wrapped
        // stream.
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        try {
            while ((line = bReader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 获取当前app的版本名称
     *
     * @param context 上下文
     * @return app的版本名称，获取失败时返回null
     */
    public static String getVersionName(Context context) {

        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // Any failure returns null, including a null context, because the resulting exception
            // is caught.
            PackageInfo finfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionName = finfo.versionName;
        } catch (Exception e) {
            UpdateLog.error(TAG, "exception", e);
        }

        return versionName;
    }

    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            // A null context likewise ends in a caught exception and a null result.
            packageName = context.getPackageName();
        } catch (Exception e) {
            UpdateLog.error(TAG, "exception", e);
        }

        return packageName;
    }

    /**
     * 读取本地“升级间隔时间”文件
     */
    public static void readUpdateInterval(String path) {
        File file = new File(path);
        UpdateLog.debug(TAG, "read update_time.cfg path : " + path);
        // A missing file leaves UPDATE_INTERVAL_TIME untouched. A null or non-numeric content
        // resets it to 28800000. Example: content "3600000\n" trims to 3600000.
        if (file.exists() && file.isFile()) {
            try {
                String fileContent = UpdateFileHelper.readFileToString(file.getAbsolutePath());
                UpdateConfig.UPDATE_INTERVAL_TIME = Long.valueOf(fileContent.trim());
            } catch (Exception e) {
                UpdateLog.error(TAG, "read update_time.cfg exception", e);
                UpdateConfig.UPDATE_INTERVAL_TIME = 28800000L;
            }
        }
    }

    /**
     * 删除内部存储的文件
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            // Directories go to FileUtil.removeDir and anything else to removeFile. A missing path
            // does nothing, and failures are logged.
            if (file.exists()) {
                //文件夹
                if (file.isDirectory()) {
                    FileUtil.removeDir(filePath);
                } else {
                    FileUtil.removeFile(filePath);
                }
            }
        } catch (Exception e) {
            UpdateLog.error(TAG, "delete file error", e);
        }
    }
}
