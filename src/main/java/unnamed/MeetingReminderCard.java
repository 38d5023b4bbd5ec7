/*
 * Configures a calendar card for meetings. It gives meeting time and start time as date keys, with
 * no ignored keys, and describes the meeting by its time followed by its topic.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class MeetingReminderCard extends CalendarCardBase {

    private static final String[] startTimeKeys = { "会议时间", "开始时间" };
    private static final String[] meetingKeys = { "会议时间", "会议主题" };
    private static final String[] typeCodes = new String[] { "0CFFB0FF" };

    @Override
    protected String[] getCardTypes() {
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return startTimeKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return new String[0];
    }

    @Override
    protected String buildDescription(CardBase cardBase) {
        StringBuilder sb = new StringBuilder();
        String meetingTime = getField(cardBase, meetingKeys[0]);
        String meetingTopic = getField(cardBase, meetingKeys[1]);

        if (!TextUtils.isEmpty(meetingTime)) {
            sb.append(meetingTime).append(" ");
        }

        if (!TextUtils.isEmpty(meetingTopic)) {
            sb.append(meetingTopic);
        }

        // The emptiness check runs after building, which does no harm because the builder is then
        // discarded. With time T and topic P the result is 'T P'; with the time alone it is 'T '
        // with a trailing space.
        if (TextUtils.isEmpty(meetingTime) && TextUtils.isEmpty(meetingTopic)) {
            return null;
        }

        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "会议提醒";
    }
}
