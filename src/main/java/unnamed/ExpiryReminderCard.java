/*
 * Supplies the calendar-card base with its type codes, the expiry-time field as the only date key,
 * no ignored keys, a fixed title, and a description built from the expiry time.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class ExpiryReminderCard extends CalendarCardBase {

    private static final String[] expiryTimeKeys = { "到期时间" };
    private static final String[] typeCodes = new String[] { "02FF1BFF", "02051BFF", "0BFF1BFF", "0B051BFF", "04FF1BFF" };

    @Override
    protected String[] getCardTypes() {
        // Each getter returns a clone, so a caller that edits the returned array cannot change the
        // shared static table.
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return expiryTimeKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase cardBase) {
        StringBuilder sb = new StringBuilder();
        String time = getField(cardBase, expiryTimeKeys[0]);

        // A non-empty time T yields 'T 到期'; an empty or missing time yields null.
        if (!TextUtils.isEmpty(time)) {
            return sb.append(time).append(" ").append("到期").toString();
        }

        return null;
    }

    @Override
    protected String getTitle() {
        return "到期提醒";
    }
}
