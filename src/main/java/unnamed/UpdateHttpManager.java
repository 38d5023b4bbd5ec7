package unnamed;

import com.calrorix.android.common.update.http.params.RequestParams;
import com.calrorix.android.common.update.http.response.ResponseEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The update module's HTTP layer on HttpURLConnection: a GET read as text or saved to a file, and
 * a POST of files.
 */
public class UpdateHttpManager {

    private static final UpdateHttpManager instance = new UpdateHttpManager();
    private static final int TIMEOUT = 30000;

    public static UpdateHttpManager getInstance() {
        return instance;
    }

    /**
     * @param resultType File: the body is saved to the params' save path by way of "path.tmp",
     *                   which stays when the transfer breaks, so that the next call asks only for
     *                   the rest (Range); any other type gives a ResponseEntity
     */
    public Object getSync(RequestParams params, Class<?> resultType) throws IOException {
        HttpURLConnection conn = open(params, "GET");
        if (resultType != File.class) {
            return read(conn);
        }
        File file = new File(params.getSaveFilePath());
        File temp = new File(file.getPath() + ".tmp");
        if (temp.length() > 0) {
            conn.setRequestProperty("Range", "bytes=" + temp.length() + "-");
        }
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            // 416: the .tmp holds as much as the file has, so the next call starts over
            if (code == 416) {
                temp.delete();
            }
            throw new IOException("HTTP " + code + " for " + params.getUrl());
        }
        long expected = conn.getContentLengthLong();
        long received = 0;
        InputStream in = conn.getInputStream();
        // A whole file (200) replaces what the .tmp held; a part (206) is added to it.
        OutputStream out = new FileOutputStream(temp, code == HttpURLConnection.HTTP_PARTIAL);
        try {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; received += count) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
            in.close();
        }
        if (expected >= 0 && received != expected) {
            throw new IOException("download cut short: " + received + " of " + expected + " bytes");
        }
        if (!temp.renameTo(file)) {
            throw new IOException("can't rename " + temp);
        }
        return file;
    }

    /**
     * Posts the params' files, as parts named by their keys when multipart, else as the body.
     */
    public Object postSync(RequestParams params, Class<?> resultType) throws IOException {
        HttpURLConnection conn = open(params, "POST");
        conn.setDoOutput(true);
        String boundary = "--------update" + System.currentTimeMillis();
        if (params.isMultipart()) {
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        }
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, File> part : params.getBodyParameters().entrySet()) {
            if (params.isMultipart()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            }
            out.write(FileIoUtils.readFileBytes(part.getValue()));
            if (params.isMultipart()) {
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        if (params.isMultipart()) {
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        out.close();
        return read(conn);
    }

    private static HttpURLConnection open(RequestParams params, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    private static ResponseEntity read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + " for " + conn.getURL());
        }
        return new ResponseEntity(UpdateFileHelper.readStreamToString(conn.getInputStream()));
    }
}
