/*
 * Posts requests through one shared static client that asks every server for gzip-encoded
 * responses, passing no Android context and no content type.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

public class GzipPoster {

    private final static String TAG = GzipPoster.class.getSimpleName();

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.addHeader("Accept-Encoding", "gzip");
    }

    public static void post(String url, HttpEntity entity,
                            ResponseHandlerInterface responseHandler) {
        client.post(null, url, entity, null, responseHandler);
    }

}
