/*
 * Rewrites a download URL to a "file0."-prefixed host when it points at the update server and the
 * remote file is larger than 20480 bytes, and otherwise returns it unchanged. resolveCdnUrl asks
 * getContentLength for the size, which opens an HTTP connection, so each qualifying URL costs one
 * extra network request before the download itself.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class CdnUrlResolver {
    private static final String TAG = CdnUrlResolver.class.getName();

    public static String resolveCdnUrl(String url) {
        // The conditions short-circuit in order, so the network probe runs only for update-server
        // URLs that are not already on the file0 host. A length of -1 (an error, a non-200 reply
        // or an unknown length) is <= 20480, so the original URL is kept.
        if (!url.contains("u0.update-server.example") || url.contains("file0.u0.update-server.example")
                || getContentLength(url) <= 20480L) {
            return url;
        }
        UpdateLog.info(TAG, "update download file size > 20KB, use cdn url");
        String formatUri = url;
        try {
            URI uri = new URI(url);
            String urlStr = url.toString();
            formatUri = urlStr.replaceAll(uri.getHost(),
                    "file0.".concat(uri.getHost()));
            UpdateLog.info(TAG, "update download file cdn url : " + formatUri);
        } catch (URISyntaxException e) {
            UpdateLog.error(TAG, "exception", e);
        }

        return formatUri;
    }

    private static long getContentLength(String path) {
        // Stays -1 when the response code is not 200 or any exception occurs.
        // HttpURLConnection.getContentLength also gives -1 when the length header is absent.
        long contentLength = -1;
        HttpURLConnection conn;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                contentLength = conn.getContentLength();
            }
            conn.disconnect();
        } catch (Exception e) {
            UpdateLog.error(TAG, "check content length exception", e);
        }

        return contentLength;
    }
}
