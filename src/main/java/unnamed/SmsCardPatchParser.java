/*
 * Gives BaseCardParser the two ".index" file names and the regex ".db" file name of the card patch
 * data set. The base class does the loading and parsing. createUpdater builds one instance under
 * the BubblePatchLoader.class lock, which SmsBubbleStableParser also uses.
 */
package unnamed;

/**
 * 关于卡类识别的补集
 */
public class SmsCardPatchParser extends BaseCardParser {

    /**
     * volatile, so the double-checked creation hands out only a fully constructed instance.
     */
    private static volatile SmsCardPatchParser instance;

    private SmsCardPatchParser() {
        super();
    }

    public static SmsCardPatchParser createUpdater() {
        if (instance == null) {
            synchronized (BubblePatchLoader.class) {
                if (instance == null) {
                    instance = new SmsCardPatchParser();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPrimaryFileName() {
        return "sms_card_patch_ac.index";
    }

    @Override
    protected String getSecondaryFileName() {
        return "sms_card_patch_others.index";
    }

    @Override
    protected String getTertiaryFileName() {
        return "sms_card_patch_regex.db";
    }
}
