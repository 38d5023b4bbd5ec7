/*
 * Calendar provider for one card type, whose single expiry key gives both the start time and the
 * description "<value> 积分到期". It keeps the default alarm value and all-day setting.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class PointsExpiryCard extends CalendarCardBase {

    private static final String[] EXPIRY_KEYS = new String[]{"到期时间"};

    private static final String[] CARD_TYPES = new String[]{"0FFF4AFF"};

    @Override
    protected String[] getCardTypes() {
        return CARD_TYPES.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return EXPIRY_KEYS.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        final StringBuilder sb = new StringBuilder();
        String expiryStr = getField(card,EXPIRY_KEYS[0]);
        // An empty or missing expiry value gives no description, which is returned as null.
        if (TextUtils.isEmpty(expiryStr)) {
            return null;
        } else {
            sb.append(expiryStr).append(" ").append("积分到期");
        }
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "到期提醒";
    }
}
