/*
 * Writes a spam lookup's outcome into a shared DisposedResult as a numeric result type instead of
 * returning it. A successful reply sets 2 when isSpam is true and -1 otherwise; a failure sets 1
 * only once the engine's retry count exceeds its maximum, else -1.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.block.DisposeSpamEngine;
import com.calrorix.android.contacts.block.DisposedResult;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpamQueryHandler extends AsyncHttpResponseHandler {
    final DisposeSpamEngine engineCallback;
    final DisposedResult result;

    public SpamQueryHandler(DisposeSpamEngine o, DisposedResult result) {
        this.engineCallback = o;
        this.result = result;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String responseString = DisposeSpamEngine.decodeResponse(response);
        // An empty body or bad JSON leaves the result type untouched.
        if (TextUtils.isEmpty(responseString)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            boolean isSpam = jsonObject.optBoolean("isSpam", false);
            if (isSpam) {
                this.result.setResultType(2);
            } else {
                this.result.setResultType(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        int currentCount = DisposeSpamEngine.getRetryCount(engineCallback);
        // Strictly greater: with a maximum of 3, counts 0 to 3 give -1 and 4 gives 1.
        if (currentCount > DisposeSpamEngine.getMaxRetryCount(engineCallback)) {
            this.result.setResultType(1);
        } else {
            this.result.setResultType(-1);
        }
    }
}
