package com.calrorix.android.common.update.model;

/**
 * One file that the update server offers: its name and where it is to be unpacked.
 */
public class UpdateFileItem {

    private String fileName;
    private String extractPath;

    public UpdateFileItem(String fileName, String extractPath) {
        this.fileName = fileName;
        this.extractPath = extractPath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtractPath() {
        return extractPath;
    }
}
