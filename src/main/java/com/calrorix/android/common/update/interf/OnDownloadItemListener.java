package com.calrorix.android.common.update.interf;

/**
 * Told of the progress of each file of an update.
 */
public interface OnDownloadItemListener {
}
