/*
 * Calendar provider for card type "08FFFFFF". The start time comes from the first present of three
 * date keys. The description joins a date value with a content value.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class ScheduleReminderCard extends CalendarCardBase {

    private static final String[] DATE_KEYS = new String[]{"有效期","使用日期","使用时间"};
    private static final String[] DATE_AND_AMOUNT_KEYS = new String[]{"有效期","使用日期","使用时间","团购内容"};
    private static final String[] CARD_TYPES = new String[]{"08FFFFFF"};

    @Override
    protected String[] getCardTypes() {
        return CARD_TYPES.clone();
    }

    @Override
    protected String[] getDateKeys() {
        // The start time uses the first present key, but the description uses the last filled one.
        // Example: if both the first and second keys hold text, the start comes from the first and
        // the description shows the second.
        return DATE_KEYS.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String dateStr = null;
        // Every non-empty, non-amount key overwrites dateStr, so the value kept comes from the
        // last filled of the three date keys. An empty later key keeps a filled earlier one.
        for (String key : DATE_AND_AMOUNT_KEYS) {
            // The fourth key is skipped here and read separately just below.
            if (!key.equals(DATE_AND_AMOUNT_KEYS[3])) {
                String value = getField(card, key);
                if (!TextUtils.isEmpty(value))
                    dateStr = value;
            }
        }
        String amountStr = getField(card,DATE_AND_AMOUNT_KEYS[3]);
        // Null only when both are empty. Otherwise the result is the date plus a space, if
        // present, followed by the content, if present.
        if (TextUtils.isEmpty(dateStr) && TextUtils.isEmpty(amountStr)) {
            return null;
        } else if (!TextUtils.isEmpty(dateStr)) {
            sb.append(dateStr).append(" ");
        }
        if (!TextUtils.isEmpty(amountStr)) {
            sb.append(amountStr);
        }
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "日程提醒";
    }
}
