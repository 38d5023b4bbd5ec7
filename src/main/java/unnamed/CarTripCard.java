/*
 * Calendar provider for four trip card types. It takes the start time from the departure-time key
 * and builds a timed, not all-day, event with a fixed title. The description is made from the trip
 * number, departure time and departure place.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class CarTripCard extends CalendarCardBase {

    /**
     * Read by position: 0 is the trip number, 1 the departure time (the same key as
     * DEPARTURE_KEYS) and 2 the place.
     */
    private static final String[] TRIP_KEYS = new String[]{"车次","出发时间","出发地"};

    private static final String[] DEPARTURE_KEYS = new String[]{"出发时间"};

    private static final String[] CARD_TYPES = new String[]{
            "04FF9AFF",
            "04FF9BFF",
            "04FF1BFF",
            "04FF8AFF"
    };

    @Override
    protected String[] getCardTypes() {
        // Returns a copy so that callers cannot change the shared array.
        return CARD_TYPES.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return DEPARTURE_KEYS.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        // With no end keys and getDefaultEndTime not overridden, every event from this card has
        // endTime -1.
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String tripNo = getField(card,TRIP_KEYS[0]);
        String dateStr = getField(card,TRIP_KEYS[1]);
        String place = getField(card,TRIP_KEYS[2]);
        // Null only when all three fields are empty. Example: with only the place "X" set, the
        // result is the prefix, a space, "X", a space and the suffix.
        if (TextUtils.isEmpty(tripNo) && TextUtils.isEmpty(dateStr) && TextUtils.isEmpty(place)) {
            return null;
        } else {
            sb.append("汽车").append(" ");
            if (!TextUtils.isEmpty(tripNo))
                sb = sb.append(tripNo).append(" ");
            if (!TextUtils.isEmpty(dateStr))
                sb = sb.append(dateStr).append(" ");
            if (!TextUtils.isEmpty(place))
                sb = sb.append(place).append(" ").append("出发");

            return sb.toString();
        }
    }

    @Override
    protected String getTitle() {
        return "乘车提醒";
    }

    @Override
    protected boolean isAllDayEvent() {
        return false;
    }
}
