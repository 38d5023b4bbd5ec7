/*
 * Calendar provider for four payment card types. The start time comes from the first present of
 * three deadline keys and the alarm value is 360. The description is the date followed by a fixed
 * payment phrase.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class PaymentDeadlineCard extends CalendarCardBase {

    private static final String[] DEADLINE_KEYS = new String[]{"缴费截止日", "缴费到期日", "缴费日期"};
    private static final String[] CARD_TYPES = new String[]{
            "0DFF0DFF",
            "0DFF59FF",
            "0DFF60FF",
            "0DFF84FF"
    };

    @Override
    protected String[] getCardTypes() {
        return CARD_TYPES.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return DEADLINE_KEYS.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        final StringBuilder sb = new StringBuilder();
        String dateStr = null;
        // Stops at the first key with non-empty text. findTimeValue instead stops at the first key
        // that is present, even if its value is empty, so the two can pick different keys.
        for (String key : DEADLINE_KEYS) {
            dateStr = getField(card,key);
            if (!TextUtils.isEmpty(dateStr))
                break;
        }
        // Null when none of the three keys has text.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        } else if (!TextUtils.isEmpty(dateStr)) {
            sb.append(dateStr).append(" ").append("前缴费");
        }
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "缴费提醒";
    }

    @Override
    protected long getAlarmMinutes() {
        return 6 * 60L;
    }
}
