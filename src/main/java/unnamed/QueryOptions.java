package unnamed;

/**
 * A caller's own values for a number, which the look-up handlers put over the web service's:
 * its custom name, a summary and the update time.
 */
public class QueryOptions {

    private final String number;
    private final String customName;
    private final String summary;
    private final int updateTime;

    public QueryOptions(String number, String customName, String summary, int updateTime) {
        this.number = number;
        this.customName = customName;
        this.summary = summary;
        this.updateTime = updateTime;
    }

    public String getNumber() {
        return number;
    }

    public String getCustomName() {
        return customName;
    }

    public String getSummary() {
        return summary;
    }

    public int getUpdateTime() {
        return updateTime;
    }
}
