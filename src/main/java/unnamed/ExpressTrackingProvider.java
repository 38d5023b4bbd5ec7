/*
 * Produces at most one bubble for a card whose data holds a tracking number under a fixed key. The
 * number must be non-empty, contain no '*' and be at least 9 characters long. The bubble has id
 * "-2" and carries a CarrierAction holding the number. getBubbles wraps this in a list of 0 or 1
 * entries and never returns null.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CarrierAction;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpressTrackingProvider extends BubbleProviderBase {
    public BubbleEntity getExpressBubble(CardBase card) {
        if (null != card) {
            Map<String, String> allData = card.getAllData();
            if (null != allData && allData.size() > 0 &&
                    allData.containsKey("快递单号") &&
                    isValidTrackingNumber(allData.get("快递单号"))) {
                return createExpressBubble(allData.get("快递单号"));
            }
        }

        return null;
    }

    /**
     * Examples: "123456789" passes with exactly 9 characters; "12345*6789" fails on the '*';
     * "12345678" is too short.
     */
    private boolean isValidTrackingNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            if (!number.contains("*") && number.length() >= 9) {
                return true;
            }
        }
        return false;
    }

    private BubbleEntity createExpressBubble(String code) {
        BubbleEntity entity = new BubbleEntity();
        // The ids differ by bubble kind in these files: "-2" here, "-3" for map bubbles and "-7"
        // for URL bubbles.
        entity.setId("-2");
        entity.setMatchedWords(code);
        CarrierAction action = new CarrierAction(entity);
        action.setCarrierNumber(code);
        action.businessType = 1;
        entity.addAction(action);

        return entity;
    }

    @Override
    public List<BubbleEntity> getBubbles(CardBase card) {
        List<BubbleEntity> result = new ArrayList<BubbleEntity>(1);
        BubbleEntity bubble = getExpressBubble(card);
        if (null != bubble)
            result.add(bubble);
        return result;
    }
}
