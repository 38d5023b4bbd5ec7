package com.calrorix.android.common.update.http.params;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the update module: its URL and headers, the file that a download is saved to,
 * and the files that a post sends.
 */
public class RequestParams {

    private final String url;
    private String saveFilePath;
    private boolean multipart;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, File> bodyParameters = new LinkedHashMap<String, File>();

    public RequestParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, File> getBodyParameters() {
        return bodyParameters;
    }

    public void addBodyParameter(String name, File file) {
        bodyParameters.put(name, file);
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }
}
