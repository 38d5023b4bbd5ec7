/*
 * Configures a calendar card for flights. The departure-time key supplies the date and the
 * arrival-time key is listed as ignored. The event is timed and ends when it starts. The
 * description joins flight number, departure time and place, then appends the takeoff word.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class FlightReminderCard extends CalendarCardBase {

    private static final String[] departureTimeKeys = { "起飞时间" };
    private static final String[] arrivalTimeKeys = { "到达时间" };
    private static final String[] flightKeys = { "航班", "起飞时间", "出发地" };
    private static final String[] typeCodes = new String[] { "07FF37FF", "07FF43FF", "07FF87FF", "070387FF", "070437FF", "070442FF", "070443FF",
                                                            "070487FF", "070488FF", "07FF97FF", "070497FF" };

    @Override
    protected String[] getCardTypes() {
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return departureTimeKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return arrivalTimeKeys.clone();
    }

    @Override
    protected String buildDescription(CardBase cardBase) {
        StringBuilder sb = new StringBuilder();
        String flightNo = getField(cardBase, flightKeys[0]);
        String departureTime = getField(cardBase, flightKeys[1]);
        String departure = getField(cardBase, flightKeys[2]);

        // Returns null only when all three fields are empty; if any one is present a text is
        // built, e.g. number AB12 alone gives '航班 AB12 起飞'.
        if (TextUtils.isEmpty(flightNo) && TextUtils.isEmpty(departureTime) && TextUtils.isEmpty(departure)) {
            return null;
        }

        if (!TextUtils.isEmpty(flightNo)) {
            sb.append(flightKeys[0]).append(" ").append(flightNo).append(" ");
        }

        if (!TextUtils.isEmpty(departureTime)) {
            sb.append(departureTime).append(" ");
        }

        if (!TextUtils.isEmpty(departure)) {
            sb.append(departure).append(" ");
        }


        // The takeoff word is appended unconditionally, so each non-null result ends with it after
        // a single space.
        sb.append("起飞");

        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "登机提醒";
    }

    @Override
    protected long getDefaultEndTime(long startTime) {
        // End equals start, giving a zero-length event at departure time.
        return startTime;
    }

    @Override
    protected boolean isAllDayEvent() {
        return false;
    }
}
