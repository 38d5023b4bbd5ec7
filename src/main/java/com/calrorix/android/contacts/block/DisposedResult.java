package com.calrorix.android.contacts.block;

/**
 * The web service's verdict on a message: 2 spam, -1 not spam (or not known yet), 1 the service
 * could not be reached; 0 until an answer came.
 */
public class DisposedResult {
    private int resultType;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
}
