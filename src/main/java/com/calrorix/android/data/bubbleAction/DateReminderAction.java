package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrorix.android.CommonParams;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.ClickType;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

/**
 * Puts a reminder into the calendar: the calendar app opens with the event filled in.
 */
public class DateReminderAction extends CommonAction {

    public boolean isAllDay;
    public long startTime;
    public long endTime;
    public long alarmTime;
    public String title;
    public String matchWorld;
    private String body;

    public DateReminderAction(BubbleEntity bubbleEntity) {
        super(bubbleEntity);
        action = ClickType.CLICKTYPE_DATE_EVENT;
        buttonText = CommonParams.ROBOT_TIME_REMIND;
    }

    protected DateReminderAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
        JSONObject json = new JSONObject(jsonStr);
        isAllDay = json.optBoolean("isAllDay");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        alarmTime = json.optLong("alarmTime");
        title = json.optString("title", null);
        matchWorld = json.optString("matchWorld", null);
        body = json.optString("body", null);
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new DateReminderAction(bubbleEntity, jsonStr);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        json.put("isAllDay", isAllDay);
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        json.put("alarmTime", alarmTime);
        json.putOpt("title", title);
        json.putOpt("matchWorld", matchWorld);
        json.putOpt("body", body);
        return json;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat(isAllDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        return super.toString() + " " + format.format(startTime) + (endTime > startTime ? " - " + format.format(endTime) : "")
                + (title != null ? " \"" + title + "\"" : "");
    }

    @Override
    public boolean doAction(Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        String eventTitle = !TextUtils.isEmpty(title) ? title
                : parent != null && !TextUtils.isEmpty(parent.getMatchedWords()) ? parent.getMatchedWords() : CommonParams.ROBOT_SMS_REMIND;
        intent.putExtra(CalendarContract.Events.TITLE, eventTitle);
        if (!TextUtils.isEmpty(body)) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, body);
        }
        if (startTime > 0) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime > startTime ? endTime : startTime);
        }
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, isAllDay);
        if (startTime > 0 && alarmTime > 0 && alarmTime <= startTime) {
            intent.putExtra(CalendarContract.Events.HAS_ALARM, 1);
        }
        if (!startActivity(context, intent)) {
            Toast.makeText(context, CommonParams.ROBOT_EVENT_APP_ERROR, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
