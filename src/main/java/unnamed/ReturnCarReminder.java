/*
 * Shares its single card type code with PickupCarReminder and differs only in reading the
 * return-time field as the date and in its wording. Its alarm value is 360.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class ReturnCarReminder extends CalendarCardBase {
    private static final String[] returnKeys = {"还车时间"};
    private static final String[] codes = {"01FFB4FF"};

    @Override
    protected String[] getCardTypes() {
        return codes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return returnKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String time = getField(card, returnKeys[0]);
        // A missing return time yields null; otherwise the text is the time, a space, then the
        // return word.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        return sb.append(time).append(" ").append("还车").toString();
    }

    @Override
    protected String getTitle() {
        return "还车提醒";
    }

    @Override
    protected long getAlarmMinutes() {
        return 6 * 60;
    }
}
