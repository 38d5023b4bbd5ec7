/*
 * Holds a request mode and token; each setter returns this so calls chain, as in new
 * RequestOptions().setMode(1).setToken(t).
 */
package unnamed;

public class RequestOptions {
    private int mode;
    private String token;

    public int getMode() {
        return mode;
    }

    public RequestOptions setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public RequestOptions setToken(String token) {
        this.token = token;
        return this;
    }
}
