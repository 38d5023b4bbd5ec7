/*
 * Turns a parsed card into a CalenderInfo event when the card's formatted type is one that a
 * subclass lists. Subclasses supply the card types, the keys whose values hold the start and end
 * times, the description and the title. The defaults give an alarm value of 120, all-day events
 * and no default end time. buildEvent checks the type first, then buildCalendarInfo looks up the
 * start and end values and parses each through TimeReminderParser, falling back to DateTextParser.
 * A time of -1 means not found, and an event is built only when a start time is found.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.CalenderInfo;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.DateReminderAction;
import com.calrorix.android.smscard.CardBase;

import java.util.List;
import java.util.Map;

public abstract class CalendarCardBase {

    /**
     * Set by buildCalendarInfo to the last non-null card it was given.
     */
    private CardBase card;

    /**
     * Returns true only when cardType equals an entry of getCardTypes(); a null or empty array
     * matches nothing. TextUtils.equals counts two nulls as equal.
     */
    protected boolean isCardType(String cardType) {
        String[] validTypes = getCardTypes();
        if (null != validTypes && validTypes.length > 0) {
            for (String type : validTypes) {
                if (TextUtils.equals(cardType, type)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null card, or a type that no entry matches, yields null without calling buildCalendarInfo.
     */
    public CalenderInfo buildEvent(CardBase card) {
        return null != card && isCardType(card.getFormattedType())
                ? buildCalendarInfo(card)
                : null;
    }

    protected CalenderInfo buildCalendarInfo(CardBase card) {
        if (card != null)
            this.card = card;

        long startTime = getStartTime(card.getAllData());
        long endTime = getEndTime(card.getAllData());
        // When no end key is present, the end falls back to getDefaultEndTime, which stays -1
        // unless a subclass overrides it.
        if (endTime == -1)
            endTime = getDefaultEndTime(startTime);

        // Example: the start key's value parses and there is no end key, so the event is built
        // with endTime -1. If the start is not found, the result is null whatever the end is.
        if (startTime != -1) {
            CalenderInfo info = new CalenderInfo();
            info.startTime = startTime;
            info.endTime = endTime;
            info.alarmTime = getAlarmMinutes();
            info.body = card.getMessage();
            info.context = getTitle();
            info.title = buildDescription(card);
            info.isAllDateEvent = isAllDayEvent();
            // matchedWords is the raw text under the first present date key, the same key that
            // gave the start time.
            info.matchedWords = findMatchedWord(card.getAllData());
            info.body = card.getMessage();
            return info;
        }

        return null;
    }

    private long getStartTime(Map<String,String> data) {
        return findTimeValue(getDateKeys(), data);
    }

    private long getEndTime(Map<String,String> data) {
        return findTimeValue(getIgnoredKeys(), data);
    }

    protected String getField(CardBase card,String key) {
        return card.getAllData().get(key);
    }

    /**
     * Keys are tried in order, and only the first key present in data is parsed. If that value
     * fails to parse, -1 is returned and later keys are never consulted.
     */
    private long findTimeValue(String[] keys,Map<String,String> data) {
        if (keys!=null && keys.length>0) {
            for (String key : keys) {
                if (data.containsKey(key)) {
                    return parseTime(data.get(key));
                }
            }
        }
        return -1L;
    }

    private String findMatchedWord(Map<String,String> data) {
        String[] keys = getDateKeys();
        if (keys!=null && keys.length>0) {
            for (String key : keys) {
                if (data.containsKey(key)) {
                    return data.get(key);
                }
            }
        }
        return null;
    }

    protected abstract String[] getCardTypes();


    protected abstract String[] getDateKeys();

    protected abstract String[] getIgnoredKeys();

    protected abstract String buildDescription(CardBase card);

    protected abstract String getTitle();

    /**
     * Default alarm value; the loan, repayment and payment cards return 6 * 60 = 360 instead.
     */
    protected long getAlarmMinutes() {
        return 120L;
    }

    protected boolean isAllDayEvent() {
        return true;
    }

    /**
     * -1 means no end time, so events keep endTime -1 unless a subclass derives one from
     * startTime.
     */
    protected long getDefaultEndTime(long startTime) {
        return -1L;
    }

    /**
     * First takes the start time of a date-reminder action from TimeReminderParser. Otherwise it
     * uses DateTextParser with that parser's builder, where a result of 0 counts as failure and
     * becomes -1.
     */
    private long parseTime(String timeStr) {
        DateReminderAction action = findDateAction(timeStr);
        if (null != action) {
            return action.startTime;
        } else {
            long time = DateTextParser.parse(new TimeReminderParser().getBuilder(), timeStr);
            if (0 != time) {
                return time;
            }
        }

        return -1L;
    }

    /**
     * Only the first bubble's first action is checked; if it is not a DateReminderAction the
     * result is null, even when later actions would match. The from argument is passed as null.
     */
    private DateReminderAction findDateAction(String timeStr) {
        List<BubbleEntity> result = new TimeReminderParser().match(timeStr,null);
        if (null != result && result.size()>0) {
            BubbleEntity bubbleEntity = result.get(0);
            List<ActionBase> actions = bubbleEntity.getActions();
            if (actions != null && actions.size() > 0) {
                ActionBase action = actions.get(0);
                if (action instanceof DateReminderAction) {
                    return (DateReminderAction) action;
                }
            }
        }

        return null;
    }
}
