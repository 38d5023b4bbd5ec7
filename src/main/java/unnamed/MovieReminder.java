/*
 * Supplies the movie-ticket settings a calendar base class asks for: the two card types it
 * handles, the one field read as the date, the event title and wording, and timing. The event is
 * not all-day, ends 1.5 hours after its start, and has an alarm value of 60.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class MovieReminder extends CalendarCardBase {
    private static final String[] typeCodes = {"03FF11FF", "030211FF"};
    private static final String[] timeKeys = {"观影时间"};
    private static final String[] infoKeys = {"电影名", "观影时间", "电影院"};

    @Override
    protected String[] getCardTypes() {
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return timeKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String name = getField(card, infoKeys[0]);
        String time = getField(card, infoKeys[1]);
        String site = getField(card, infoKeys[2]);

        // Returns null only when all three fields are empty. Otherwise the fields that are present
        // are joined, with a space after the name, while time and site are appended directly.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(time) && TextUtils.isEmpty(site)) {
            return null;
        }
        if (!TextUtils.isEmpty(name)) {
            sb = sb.append(name).append(" ");
        }
        if (!TextUtils.isEmpty(time)) {
            sb = sb.append(time);
        }
        if (!TextUtils.isEmpty(site)) {
            sb = sb.append(site);
        }
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "观影提醒";
    }

    @Override
    protected long getDefaultEndTime(long startTime) {
        return addBuffer(startTime);
    }

    @Override
    protected boolean isAllDayEvent() {
        return false;
    }

    // 结束时间为开始后1.5小时
    private long addBuffer(long time) {
        final long makeUpTime = time;
        // 5400000 ms is 90 minutes. A start of 1000 ms gives -1, while a start of 6000000 ms gives
        // an end of 11400000 ms.
        final long ONE_AND_A_HALF_HOURS_MILLIS = 5400000L;
        if (makeUpTime <= ONE_AND_A_HALF_HOURS_MILLIS) { return -1; }
        return makeUpTime + ONE_AND_A_HALF_HOURS_MILLIS;
    }

    @Override
    protected long getAlarmMinutes() {
        return 60;
    }
}
