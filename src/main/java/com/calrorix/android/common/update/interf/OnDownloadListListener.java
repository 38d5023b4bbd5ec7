package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

/**
 * Told of the files of one update check that have been downloaded.
 */
public interface OnDownloadListListener {

    void onFilesDownloaded(List<UpdateFileItem> files);
}
