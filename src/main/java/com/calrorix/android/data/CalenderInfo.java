/*
 * Carries one calendar event as public fields and turns it into UI data: toDateReminderAction
 * copies the times, all-day flag, title and text into a reminder action, and toBubbleEntity wraps
 * that action in a new bubble. Each call builds fresh objects, so later changes to these fields do
 * not reach results already returned.
 */
package com.calrorix.android.data;

import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.text.SimpleDateFormat;

public class CalenderInfo {
    public String title;
    public String context;
    public String body;
    public long startTime;
    public long endTime;
    public long alarmTime;
    public boolean isAllDateEvent;
    public String matchedWords;
    private static SimpleDateFormat STANDARD_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    @Override
    public String toString() {
        // Prints only the body, the three times and the all-day flag; title, context and
        // matchedWords are left out.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CalenderInfo: " + "\n");
        stringBuilder.append("body : " + body + "\n");
        stringBuilder.append("startTime : " + startTime + "\n");
        stringBuilder.append("endTime : " + endTime + "\n");
        stringBuilder.append("alarmTime : " + alarmTime + "\n");
        stringBuilder.append("isAllDateEvent : " + isAllDateEvent + "\n");
        return stringBuilder.toString();
    }

    /**
     * The action is built with a null constructor argument, the context string becomes its button
     * text, and showType is always 2.
     */
    public DateReminderAction toDateReminderAction() {
        DateReminderAction dateReminderAction = new DateReminderAction(null);
        dateReminderAction.isAllDay = this.isAllDateEvent;
        dateReminderAction.startTime = this.startTime;
        dateReminderAction.endTime = this.endTime;
        dateReminderAction.alarmTime = this.alarmTime;
        dateReminderAction.buttonText = this.context;
        dateReminderAction.showType = 2;
        dateReminderAction.title = this.title;

        dateReminderAction.setBody(body);
        return dateReminderAction;
    }

    /**
     * Links both ways: the action's parent is set to the new bubble before it joins the bubble's
     * actions. The id is always "-11" and from is always 1, so every bubble built here carries the
     * same id.
     */
    public BubbleEntity toBubbleEntity() {
        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setMatchedWords(matchedWords);
        bubbleEntity.setId("-11");
        DateReminderAction dateReminderAction = this.toDateReminderAction();
        dateReminderAction.setParent(bubbleEntity);
        bubbleEntity.addAction(dateReminderAction);
        bubbleEntity.setFrom(1);
        return bubbleEntity;
    }
}
