/*
 * Sends form-parameter POST requests through one static client created when the class loads;
 * buildUrl passes the URL through unchanged and the given handler receives the response.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class HttpPoster {
    private static SyncHttpClient client;

    static {
        client = new SyncHttpClient();
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
        client.post(buildUrl(url), params, responseHandler);
    }

    private static String buildUrl(String url) {
        return url;
    }
}
