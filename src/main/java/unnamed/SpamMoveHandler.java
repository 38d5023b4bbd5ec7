/*
 * Reports the outcome of a move request to a DisposeSpamEngine listener. On success it passes the
 * moveSpam value from the decoded JSON; on failure it passes false and then a fixed message.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.block.DisposeSpamEngine;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SpamMoveHandler extends AsyncHttpResponseHandler {
    final DisposeSpamEngine.Listener engineCallback;

    public SpamMoveHandler(DisposeSpamEngine.Listener o) {
        this.engineCallback = o;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String responseString = DisposeSpamEngine.decodeResponse(response);
        // An empty decoded body or unparsable JSON returns without calling the listener; a missing
        // moveSpam key reports false.
        if (TextUtils.isEmpty(responseString)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            engineCallback.onResult(jsonObject.optBoolean("moveSpam"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        engineCallback.onResult(false);
        engineCallback.onMessage("网络问题,移入移出失败");
    }
}
