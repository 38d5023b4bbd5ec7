package com.calrorix.android.common.update.db.model;

/**
 * A row of the update module's download table: the local path of a download that was cut short
 * and the link that it came from.
 */
public class DownloadModel {

    private String path;
    private String link;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
