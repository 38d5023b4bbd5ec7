/*
 * Finds phrases with the fifth shared pattern and turns each one into a reminder entity. recognize
 * reads eight capture groups into a DateMatch and defaults a missing day to 1. It passes the match
 * through DateTextResolver.resolveWeekdayDay and continues with the match that call returns. From
 * there the path matches the other parsers: fill a missing hour from the period, resolve fire
 * times, build the action and entity, and mask the kept span. Unlike the afternoon parser, it has
 * no rule that switches to an afternoon period from the creation hour.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultCountDateParser extends DateRecognizer {
    private String input;
    /**
     * After createDefaultEntity this holds exactly one pattern; it is cleared and refilled on each
     * recognize call.
     */
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    /**
     * Bounds of the latest match, replaced on every find.
     */
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(5));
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
                // The group count is fixed by the pattern, so this test passes for all matches or
                // for none.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // A zero-length match stops the search for this pattern.
                    if (this.startIndex == this.endIndex) {
                        break;
                    } else {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        m.year = matcher.group(1);
                        m.month = matcher.group(2);
                        m.day = matcher.group(3);
                        // A match without a day part is given day 1 before any resolving.
                        if (TextUtils.isEmpty(m.day)) {
                            m.day = "1";
                        }
                        if (!"null".equals(matcher.group(4))) {
                            m.period = matcher.group(4);
                        }
                        m.hour = matcher.group(5);
                        m.minute = matcher.group(6);
                        m.second = matcher.group(7);
                        if (!"null".equals(matcher.group(8))) {
                            m.suffix = matcher.group(8);
                        }
                        // Every later step reads the returned match, not the original m.
                        DateMatch m2 = DateTextResolver.resolveWeekdayDay(m);
                        long fireTime = -1;
                        // With a period but no hour, fireTime uses the period's end hour. When
                        // createMillis is -1, the hour then drops to the period's start hour, so
                        // fireTime2 starts the range there.
                        if (!TextUtils.isEmpty(m2.period) && TextUtils.isEmpty(m2.hour)) {
                            m2.hour = DateTextResolver.periodEndHour(m2.period) + "";
                            fireTime = m2.resolve(nowMillis, createMillis);
                            if (createMillis == -1) {
                                m2.hour = DateTextResolver.periodStartHour(m2.period) + "";
                            }
                        }
                        long fireTime2 = m2.resolve(nowMillis, createMillis);
                        // -1 marks that no period-based time was computed, so both times are
                        // equal.
                        if (fireTime == -1) {
                            fireTime = fireTime2;
                        }
                        DateReminderAction action = buildAction(m2, fireTime2, fireTime);
                        BubbleEntity entity = (action == null || !isAccepted(src, m2)) ? null : buildEntity(src, m2, action);
                        if (entity != null) {
                            // Masks the accepted span so later matching works on the reduced text.
                            src = maskRange(src, m2.matchStart, m2.matchEnd);
                            entities.add(entity);
                        }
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
