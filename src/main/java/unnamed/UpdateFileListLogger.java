/*
 * Logs the file names in three update lists at debug level, each joined into one string, only when
 * UpdateConfig.DEBUG is on.
 */
package unnamed;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

public class UpdateFileListLogger {

    public static void logFileLists(String TAG, List<UpdateFileItem> newList, List<UpdateFileItem> list,
                                    List<UpdateFileItem> mUpdateWifiList) {
        // When DEBUG is on, newList must be non-null. list and mUpdateWifiList may be null or
        // empty, and then log as an empty string.
        if (UpdateConfig.DEBUG) {
            String listStr = "";
            for (UpdateFileItem fileItem : newList) {
                // Each name is followed by ", ", so items a and b log as "a, b, ".
                listStr = listStr + fileItem.getFileName() + ", ";
            }

            String updateListStr = "";
            if (list != null && list.size() > 0) {
                for (UpdateFileItem fileItem : list) {
                    updateListStr = updateListStr + fileItem.getFileName() + ", ";
                }
            }

            String wifiStr = "";
            if (mUpdateWifiList != null && mUpdateWifiList.size() > 0) {
                for (UpdateFileItem fileItem : mUpdateWifiList) {
                    wifiStr = wifiStr + fileItem.getFileName() + ", ";
                }
            }

            UpdateLog.debug(TAG, "update list file item : " + updateListStr);
            UpdateLog.debug(TAG, "update newList file item : " + listStr);
            UpdateLog.debug(TAG, "update wifi list file item : " + wifiStr);
        }
    }
}
