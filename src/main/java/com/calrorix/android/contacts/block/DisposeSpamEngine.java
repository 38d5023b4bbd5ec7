package com.calrorix.android.contacts.block;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

import unnamed.HttpPoster;
import unnamed.SpamMoveHandler;
import unnamed.SpamQueryHandler;

/**
 * Asks the web service whether a message is spam (NetEnv.POST_SPAM_URL) and moves a sender into
 * or out of the spam box there (NetEnv.POST_SPAM_BOX). Both calls block the calling thread.
 */
public class DisposeSpamEngine {

    public interface Listener {
        void onResult(boolean moved);

        void onMessage(String message);
    }

    // checks in a row that got no answer from the service, this one included
    private int retryCount;
    // until more checks in a row than this fail, a failure reads as not spam
    private int maxRetryCount = 3;

    public DisposedResult checkSpam(String address, String body) {
        DisposedResult result = new DisposedResult();
        retryCount++;
        HttpPoster.post(NetEnv.POST_SPAM_URL, params(address, body), new SpamQueryHandler(this, result) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                retryCount = 0;
                super.onSuccess(statusCode, headers, response);
            }
        });
        return result;
    }

    /**
     * @param spam true moves the sender into the spam box, false out of it
     */
    public void moveSpam(String address, String body, boolean spam, Listener listener) {
        RequestParams params = params(address, body);
        params.put("spam", String.valueOf(spam));
        HttpPoster.post(NetEnv.POST_SPAM_BOX, params, new SpamMoveHandler(listener));
    }

    private static RequestParams params(String address, String body) {
        RequestParams params = new RequestParams();
        params.put("number", address);
        params.put("sms", body);
        return params;
    }

    public static String decodeResponse(byte[] response) {
        return response == null ? "" : new String(response, StandardCharsets.UTF_8);
    }

    public static int getRetryCount(DisposeSpamEngine engine) {
        return engine.retryCount;
    }

    public static int getMaxRetryCount(DisposeSpamEngine engine) {
        return engine.maxRetryCount;
    }
}
