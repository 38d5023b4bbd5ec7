package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

/**
 * Told of the progress of each file of an update.
 */
public interface OnDownloadItemListener {

    void onFileDownloaded(UpdateFileItem item, boolean success);
}
