/*
 * A plain mutable holder for a message's raw text, four boolean flags, minimum and maximum counts,
 * an index and an UpdateInterceptor session. It offers only getters and setters, with no
 * validation and no shared state.
 */
package unnamed;

public class TicketInfo {
    private String rawText;
    /**
     * The flags are boxed Booleans that start non-null, but the setters accept null, so the
     * getters can return null after such a call.
     */
    private Boolean vip = false;
    private Boolean enabled = true;
    private Boolean locked = false;
    private Boolean ready = false;
    /**
     * Both counts start at -1 rather than null, while index starts at 0.
     */
    private Integer minCount = -1;
    private Integer maxCount = -1;
    /**
     * Each instance gets its own new UpdateInterceptor, which setSession replaces outright.
     */
    private UpdateInterceptor session = new UpdateInterceptor();
    private Integer index = 0;

    public Boolean getReady() {
        return ready;
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public UpdateInterceptor getSession() {
        return session;
    }

    public void setSession(UpdateInterceptor session) {
        this.session = session;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getMinCount() {
        return minCount;
    }

    public void setMinCount(Integer minCount) {
        this.minCount = minCount;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }
}
