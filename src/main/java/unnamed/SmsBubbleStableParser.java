/*
 * Gives BubbleParserBase the names of the stable bubble data set: two ".index" files and one regex
 * ".db" file. Loading and matching happen in the base class. createUpdater makes one shared
 * instance.
 */
package unnamed;

import com.calrorix.android.utils.TedSDKLog;

/**
 * 气泡解析
 */
public class SmsBubbleStableParser extends BubbleParserBase {

    public static final String TAG = SmsBubbleStableParser.class.getSimpleName();
    /**
     * volatile, so that a thread reading it through the double-checked test sees a fully built
     * instance.
     */
    private static volatile SmsBubbleStableParser instance;

    private SmsBubbleStableParser() {
        super();
        TedSDKLog.d(TAG, "StableBubbleParser Init");
    }

    public static SmsBubbleStableParser createUpdater() {
        if (instance == null) {
            // The lock is BubblePatchLoader.class, the same one SmsCardPatchParser.createUpdater
            // uses, so the two creations never run at the same time.
            synchronized (BubblePatchLoader.class) {
                if (instance == null) {
                    instance = new SmsBubbleStableParser();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPrimaryFileName() {
        return "sms_bubble_stable_ac.index";
    }

    @Override
    protected String getSecondaryFileName() {
        return "sms_bubble_stable_others.index";
    }

    @Override
    protected String getTertiaryFileName() {
        return "sms_bubble_stable_regex.db";
    }
}
