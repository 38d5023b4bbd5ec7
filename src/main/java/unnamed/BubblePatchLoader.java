/*
 * Lazily created singleton that gives BubbleParserBase its three resource file names: two index
 * files and one regex database.
 */
package unnamed;

public class BubblePatchLoader extends BubbleParserBase
{
    private static volatile BubblePatchLoader instance;

    private BubblePatchLoader()
    {
    }

    public static BubblePatchLoader createUpdater()
    {
        // Double-checked locking. The volatile field ensures other threads see a fully constructed
        // instance.
        if (instance == null) {
            synchronized (BubblePatchLoader.class) {
                if (instance == null) {
                    instance = new BubblePatchLoader();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getPrimaryFileName()
    {
        return "sms_bubble_patch_ac.index";
    }

    @Override
    protected String getSecondaryFileName()
    {
        return "sms_bubble_patch_others.index";
    }

    @Override
    protected String getTertiaryFileName()
    {
        return "sms_bubble_patch_regex.db";
    }
}
