/*
 * Calendar provider for three loan card types. The start time comes from the first present of two
 * due-date keys and the alarm value is 360. The description is the date, a fixed repayment phrase
 * and the amount due.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class LoanRepaymentCard extends CalendarCardBase {

    private static final String[] LOAN_DATE_KEYS = new String[]{"贷款还款日", "到期还款日"};
    /**
     * Read by position: 0 and 1 are the date keys in fallback order, and 2 is the amount.
     */
    private static final String[] LOAN_AMOUNT_KEYS = new String[] {"贷款还款日", "到期还款日","应还金额"};
    private static final String[] CARD_TYPES = new String[]{
            "0FFF06FF",
            "0FFF07FF",
            "0FFF08FF"
    };

    @Override
    protected String[] getCardTypes() {
        return CARD_TYPES.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return LOAN_DATE_KEYS.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        final StringBuilder sb = new StringBuilder();
        String dateStr = getField(card,LOAN_AMOUNT_KEYS[0]);
        // The second date key is read only when the first is empty.
        if (TextUtils.isEmpty(dateStr))
            dateStr = getField(card,LOAN_AMOUNT_KEYS[1]);
        sb.append(dateStr).append(" ").append("前还款").append(" ");
        String amountStr = getField(card,LOAN_AMOUNT_KEYS[2]);
        if (!TextUtils.isEmpty(amountStr)) {
            sb.append(amountStr);
        }
        // Null only when both the date and the amount are empty.
        return (TextUtils.isEmpty(amountStr) && TextUtils.isEmpty(dateStr)) ? null : sb.toString();
    }

    @Override
    protected String getTitle() {
        return "还贷提醒";
    }

    @Override
    protected long getAlarmMinutes() {
        // 6 * 60 = 360, replacing the base default of 120.
        return 6 * 60L;
    }
}
