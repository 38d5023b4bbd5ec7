/*
 * Base for recognizers that turn text into date-reminder bubbles. Subclasses implement recognize,
 * then use the static helpers: buildAction turns a DateMatch and its resolved times into a
 * DateReminderAction, buildEntity wraps that action in a BubbleEntity, and maskRange blanks out
 * the consumed text. buildAction must run first, because a null action makes buildEntity return
 * null.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.List;

public abstract class DateRecognizer {
    private boolean enabled = false;

    /**
     * In the subclasses shown, baseTime is the reference time handed to the match's time
     * computation, and a startTime of -1 means no range start is known yet.
     */
    public abstract List<BubbleEntity> recognize(String text, long baseTime, long startTime);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public static String maskRange(String text, int start, int end) {
        String pre = text.substring(0, start);
        String post = text.substring(end, text.length());

        for (int i = 0; i < end - start; i++) {
            pre += '\u25B2';
        }
        return pre + post;
    }

    public String normalize(String text) {
        return text;
    }

    /**
     * Returns null when either time is -1 or DateTextParser2.isValidDateMatch rejects the match;
     * callers treat null as a rejected match.
     */
    public static DateReminderAction buildAction(DateMatch dateMatch, long startTime, long endTime) {
        DateReminderAction action = new DateReminderAction(null);

        if (dateMatch.isAllDay()) {
            action.isAllDay = true;
        } else {
            action.isAllDay = false;
        }
        action.startTime = startTime;
        action.endTime = endTime;
        action.matchWorld = dateMatch.getMatchText();

        if (action.startTime == -1 || action.endTime == -1 || !DateTextParser2.isValidDateMatch(dateMatch)) {
            return null;
        }
        return action;

    }

    public static BubbleEntity buildEntity(String text, DateMatch dateMatch, DateReminderAction action) {
        if (action == null) {
            return null;
        }
        BubbleEntity bubbleEntity = createDefaultEntity();
        // The indices belong to the match, so text must be the string those indices were taken
        // from.
        String matchWorld = text.substring(dateMatch.getStartIndex(), dateMatch.getEndIndex());
        if (action != null) {
            bubbleEntity.setMatchedWords(matchWorld);
            bubbleEntity.setIndex(dateMatch.getStartIndex());
            action.setParent(bubbleEntity);
            action.setBody(text);
            bubbleEntity.addAction(action);
        }
        return bubbleEntity;
    }

    private static BubbleEntity createDefaultEntity() {
        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setId("-4");
        bubbleEntity.setShowType(2);
        return bubbleEntity;
    }
}
