/*
 * Configures a calendar card for hotel stays. Check-in time gives the date and check-out time is
 * the ignored key. The event is timed, and the description combines check-in time and hotel name.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class HotelCheckInCard extends CalendarCardBase {

    private static final String[] hotelKeys = { "入住时间", "酒店名" };
    private static final String[] checkInKeys = { "入住时间" };
    private static final String[] checkOutKeys = { "离店时间" };
    private static final String[] typeCodes = new String[] { "09FF1BFF", "09FF50FF" };

    @Override
    protected String[] getCardTypes() {
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return checkInKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return checkOutKeys.clone();
    }

    @Override
    protected String buildDescription(CardBase cardBase) {
        StringBuilder sb = new StringBuilder();
        String checkIn = getField(cardBase, hotelKeys[0]);
        String hotel = getField(cardBase, hotelKeys[1]);

        // Null only when both fields are empty; with check-in X and hotel H the text is 'X 入住 H',
        // and with check-in alone it ends in a trailing space.
        if (TextUtils.isEmpty(checkIn) && TextUtils.isEmpty(hotel)) {
            return null;
        }

        if (!TextUtils.isEmpty(checkIn)) {
            sb.append(checkIn).append(" ").append("入住").append(" ");
        }

        if (!TextUtils.isEmpty(hotel)) {
            sb.append(hotel);
        }

        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "入住提醒";
    }

    @Override
    protected boolean isAllDayEvent() {
        // Returning false marks the event as timed rather than all-day.
        return false;
    }

}
