/*
 * Holds a numeric error code with its message, exposing the code through a getter and both through
 * toString as "{errCode = n, errMsg = text}".
 */
package unnamed;

class ErrorCode2 {

    private int errCode;
    private String errMsg;

    public ErrorCode2(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int getErrCode() {
        return errCode;
    }
    public String toString() {
        return "{errCode = " + errCode
                + ", errMsg = " + errMsg + "}";
    }
}
