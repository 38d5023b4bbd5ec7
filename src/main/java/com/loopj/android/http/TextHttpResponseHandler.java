package com.loopj.android.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Decodes raw response bytes with the configured charset, then passes the text to the String
 * callbacks.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Creates a new TextHttpResponseHandler with default charset "UTF-8"
     */
    public TextHttpResponseHandler() {
        this("UTF-8");
    }

    /**
     * Creates a new TextHttpResponseHandler, with the given character set
     *
     * @param encoding result string encoding
     */
    public TextHttpResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(final int statusCode, final Header[] headers, String responseString, Throwable throwable);


    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBytes) {
        // The charset is read each time a response arrives, so a later setCharset changes how
        // later responses are decoded.
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBytes, final Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    /**
     * Attempts to encode byte[] response to a String in the set encoding.
     *
     * @param charset character set name
     * @return response as encoded String
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            // Null bytes give null, not an empty string. An unsupported charset name also gives
            // null, through the catch below.
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            // Only one leading U+FEFF is removed.
            if (toReturn != null && toReturn.startsWith("\uFEFF")) {
                // Remove BOM from string, if it's present
                return toReturn.substring(1);
            }
            return toReturn;
        } catch (UnsupportedEncodingException e) {
            Log.e("TextHttpResponseHandler", "Encoding response into string failed", e);
            return null;
        }
    }
}
