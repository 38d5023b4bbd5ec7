/*
 * Finds date-and-time phrases with the fourth shared pattern and turns each one into a reminder
 * entity. recognize normalizes the input and reads eight capture groups into a DateMatch. It fills
 * a missing hour from the named period. For a timed phrase with no day or period, it switches to
 * the 下午 period when the creation hour is past 12. The match is then resolved to fire times and
 * passed to the inherited buildAction and buildEntity, and each kept span is masked in the working
 * text.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AfternoonDateParser extends DateRecognizer {
    private String input;
    /**
     * Holds exactly one pattern, because createDefaultEntity clears the list before adding;
     * recognize rebuilds it on every call, so repeated calls never add duplicates.
     */
    private List<String> patterns = new ArrayList();
    /**
     * Bounds of the latest match, overwritten on every find.
     */
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(4));
    }

    @Override
    public List<BubbleEntity> recognize(String srcString, long nowMillis, long createMillis) {
        List<BubbleEntity> entities = new ArrayList<>();
        entities.clear();
        createDefaultEntity();
        this.input = srcString;
        String src = normalize(srcString);
        for (String s : this.patterns) {
            Matcher matcher = Pattern.compile(s).matcher(src);
            while (matcher.find()) {
                // The group count comes from the compiled pattern, so either every match is read
                // or none is.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // An empty match ends the scan of this pattern.
                    if (this.startIndex != this.endIndex) {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        m.year = matcher.group(1);
                        m.month = matcher.group(2);
                        m.day = matcher.group(3);
                        // Group 4 is kept unless its text is the literal word null; an absent
                        // group still leaves period null.
                        if (!"null".equals(matcher.group(4))) {
                            m.period = matcher.group(4);
                        }
                        m.hour = matcher.group(5);
                        m.minute = matcher.group(6);
                        m.second = matcher.group(7);
                        if (!"null".equals(matcher.group(8))) {
                            m.suffix = matcher.group(8);
                        }
                        long fireTime = -1;
                        // Period given but no hour: the period's end hour produces fireTime. With
                        // no creation time (-1), the hour is then reset to the period's start
                        // hour, so fireTime2 below starts from there.
                        if (!TextUtils.isEmpty(m.period) && TextUtils.isEmpty(m.hour)) {
                            m.hour = DateTextResolver.periodEndHour(m.period) + "";
                            fireTime = m.resolve(nowMillis, createMillis);
                            if (createMillis == -1) {
                                m.hour = DateTextResolver.periodStartHour(m.period) + "";
                            }
                        }
                        // Example: created at 15:00, a phrase with hour 3 and no day or period
                        // gets period 下午 before being resolved.
                        if (createMillis != -1 && !TextUtils.isEmpty(m.hour) && TextUtils.isEmpty(m.day) && TextUtils.isEmpty(m.period) && DateTextResolver.hourOf(createMillis) > 12) {
                            m.period = "下午";
                            fireTime = m.resolve(nowMillis, createMillis);
                        }
                        // Resolved with whatever hour is now set; it becomes fireTime too when
                        // neither branch above set one.
                        long fireTime2 = m.resolve(nowMillis, createMillis);
                        if (fireTime == -1) {
                            fireTime = fireTime2;
                        }
                        DateReminderAction action = buildAction(m, fireTime2, fireTime);
                        BubbleEntity entity = (action == null || !isAccepted(src, m)) ? null : buildEntity(src, m, action);
                        if (entity != null) {
                            // Only a match with a non-null action is masked and returned.
                            src = maskRange(src, m.matchStart, m.matchEnd);
                            entities.add(entity);
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        return entities;
    }

    public boolean isAccepted(String sourceText, DateMatch m) {
        return true;
    }
}
