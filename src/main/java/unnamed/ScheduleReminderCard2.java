/*
 * Configures a calendar card for one type code. It gives the appointment-time and
 * appointment-hospital keys as date keys and no ignored keys. The description is built from the
 * meeting-time and meeting-topic fields.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class ScheduleReminderCard2 extends CalendarCardBase {

    private static final String[] meetingKeys = { "会议时间", "会议主题" };
    private static final String[] appointmentKeys = { "预约时间", "预约医院" };
    private static final String[] timeKeys = { "预约时间" };
    private static final String[] typeCodes = new String[] { "0CFFB2FF" };

    @Override
    protected String[] getCardTypes() {
        return typeCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return appointmentKeys.clone();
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

        // Returns null only when neither meeting field has text. Otherwise the text is the time
        // then the topic, with one space after the time when the time is present.
        if (TextUtils.isEmpty(meetingTime) && TextUtils.isEmpty(meetingTopic)) {
            return null;
        }

        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "日程提醒";
    }
}
