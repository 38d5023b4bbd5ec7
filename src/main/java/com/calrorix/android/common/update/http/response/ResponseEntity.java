package com.calrorix.android.common.update.http.response;

/**
 * The body of an answer of the update server, as text.
 */
public class ResponseEntity {

    private final String result;

    public ResponseEntity(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
