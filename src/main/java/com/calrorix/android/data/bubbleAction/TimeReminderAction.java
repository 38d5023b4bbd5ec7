package com.calrorix.android.data.bubbleAction;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;

/**
 * A calendar reminder that a rule offers (ClickType 7); it inserts the event as DateReminderAction does.
 */
public class TimeReminderAction extends DateReminderAction {

    private TimeReminderAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new TimeReminderAction(bubbleEntity, jsonStr);
    }
}
