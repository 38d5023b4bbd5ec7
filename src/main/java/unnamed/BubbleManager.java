/*
 * Collects bubbles for a card by asking a fixed set of providers in turn and joining what each
 * returns. A lazily created single instance builds the provider list once in its constructor, and
 * every later getBubbles call walks that shared list.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.List;

public class BubbleManager {
    private final static String TAG = BubbleManager.class.getSimpleName();
    private static BubbleManager _instance = null;
    private static List<BubbleProviderBase> mProviders;

    /**
     * Checks for an instance outside the lock and again inside it, so concurrent first callers
     * create only one manager.
     */
    public static BubbleManager getInstance() {
        if (null == _instance) {
            synchronized (BubbleManager.class) {
                if (null == _instance) {
                    _instance = new BubbleManager();
                }
            }
        }
        return _instance;
    }

    private BubbleManager() {
        // The order of providers here is the order of their bubbles in the combined result.
        mProviders = new ArrayList<BubbleProviderBase>();
        mProviders.add(new ServiceBubbleProvider());
        mProviders.add(new TravelBubbleProvider());
        mProviders.add(new MovieBubbleProvider());
        mProviders.add(new ExpressTrackingProvider());
        mProviders.add(new MapNavBubbleProvider());
    }

    public List<BubbleEntity> getBubbles(CardBase card) {
        // A null card yields null, while a card that no provider matches yields an empty list.
        if (null == card) return null;

        List<BubbleEntity> retList = new ArrayList<BubbleEntity>();
        for (BubbleProviderBase provider : mProviders) {
            List<BubbleEntity> results = provider.getBubbles(card);
            if (null != results && results.size() > 0) {
                retList.addAll(results);
            }
        }
        return retList;
    }

}
