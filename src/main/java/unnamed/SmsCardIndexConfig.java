/*
 * Holds the single shared BaseCardParser subclass, which names its three data files.
 */
package unnamed;

public class SmsCardIndexConfig extends BaseCardParser {

    /**
     * Private, so createUpdater is the only way to get an instance.
     */
    private SmsCardIndexConfig() {
    }

    private static volatile SmsCardIndexConfig sParser = null;

    /**
     * Created lazily with a double-checked test on the volatile field. The lock taken is the
     * BubblePatchLoader.class monitor, which is shared with any code that synchronizes on that
     * class.
     */
    public static SmsCardIndexConfig createUpdater() {

        if (sParser == null) {

            synchronized (BubblePatchLoader.class) {

                if (sParser == null) {

                    sParser = new SmsCardIndexConfig();
                }
            }
        }

        return sParser;
    }

    @Override
    protected String getPrimaryFileName() {
        return "sms_card_stable_ac.index";
    }

    @Override
    protected String getSecondaryFileName() {
        return "sms_card_stable_others.index";
    }

    @Override
    protected String getTertiaryFileName() {
        return "sms_card_stable_regex.db";
    }
}
