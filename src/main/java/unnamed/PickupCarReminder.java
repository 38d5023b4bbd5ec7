/*
 * Builds a car-pickup calendar reminder from cards of a single type, reading the pickup-time field
 * as the date, with an alarm value of 6 * 60 = 360.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class PickupCarReminder extends CalendarCardBase {
    private static final String[] pickupKeys = {"取车时间"};
    private static final String[] codes = {"01FFB4FF"};

    @Override
    protected String[] getCardTypes() {
        return codes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return pickupKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String time = getField(card, pickupKeys[0]);
        // Without a pickup time there is nothing to describe, so null is returned. Otherwise the
        // text is the time, a space, then the pickup word.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        return sb.append(time).append(" ").append("取车").toString();
    }

    @Override
    protected String getTitle() {
        return "取车提醒";
    }

    @Override
    protected long getAlarmMinutes() {
        return 6 * 60;
    }
}
