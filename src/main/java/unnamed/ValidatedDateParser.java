/*
 * Recognizes phrases with the sixth shared pattern and turns each one into a reminder entity.
 * recognize reads eight capture groups into a DateMatch and fills a missing hour from the named
 * period. It resolves the match into one or two fire times, builds the action, and asks isAccepted
 * before building the entity and masking its span. isAccepted depends on the inherited getEnabled
 * flag: when that flag is off, a match whose text is only a day number is dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatedDateParser extends DateRecognizer {
    private String input;
    /**
     * Holds the one pattern added by createDefaultEntity; it is cleared and refilled on each
     * recognize call.
     */
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(6));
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
                // The group count is fixed by the pattern, so the check passes for every match or
                // for none.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // An empty match ends the search for this pattern.
                    if (this.startIndex == this.endIndex) {
                        break;
                    } else {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        m.year = matcher.group(1);
                        m.month = matcher.group(2);
                        m.day = matcher.group(3);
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
                        // Period but no hour: the end hour gives fireTime. With createMillis -1,
                        // the hour becomes the start hour, so fireTime2 begins there.
                        if (!TextUtils.isEmpty(m.period) && TextUtils.isEmpty(m.hour)) {
                            m.hour = DateTextResolver.periodEndHour(m.period) + "";
                            fireTime = m.resolve(nowMillis, createMillis);
                            if (createMillis == -1) {
                                m.hour = DateTextResolver.periodStartHour(m.period) + "";
                            }
                        }
                        long fireTime2 = m.resolve(nowMillis, createMillis);
                        // -1 means no period-based time was computed, so both times are the same.
                        if (fireTime == -1) {
                            fireTime = fireTime2;
                        }
                        DateReminderAction action = buildAction(m, fireTime2, fireTime);
                        // isAccepted runs only after buildAction returns an action, so a rejected
                        // match is neither returned nor masked.
                        BubbleEntity entity = (action == null || !isAccepted(src, m)) ? null : buildEntity(src, m, action);
                        if (entity != null) {
                            src = maskRange(src, m.matchStart, m.matchEnd);
                            entities.add(entity);
                        }
                    }
                }
            }
        }
        return entities;
    }

    // When not enabled, a match that is only a bare day number is rejected.
    public boolean isAccepted(String sourceText, DateMatch m) {
        // -1 stands for "not a bare number", the only value that lets the match through when
        // disabled.
        int day = -1;
        if (!getEnabled()) {
            // The day markers 号, 日 and 天 are stripped first. Example: raw text 15号 becomes 15,
            // which is all digits, so day is 15 and the match is rejected.
            String dayText = m.getRawText().replace("号", "").replace("日", "").replace("天", "");
            if (DateTextParser2.isChineseNumber(dayText)) {
                day = DateTextParser2.parseChineseNumber(dayText);
            } else if (DateTextParser2.isDigits(dayText)) {
                day = Integer.parseInt(dayText.trim());
            }
            // Any parsed value other than -1, including 0, causes rejection.
            if (day != -1) {
                return false;
            }
        }
        return true;
    }
}
