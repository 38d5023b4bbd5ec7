/*
 * Recognizes phrases with the seventh shared pattern and turns each one into a reminder entity.
 * recognize reads eight capture groups into a DateMatch and fills a missing hour from the named
 * period. It resolves the match into one or two fire times, builds the action, and consults
 * isAccepted before building the entity and masking its span. isAccepted uses the inherited
 * getEnabled flag: when that flag is off, a match that reduces to a bare day number is dropped.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatedNumberDateParser extends DateRecognizer {
    private String input;
    /**
     * Holds the single pattern added by createDefaultEntity; recognize clears and refills it on
     * every call.
     */
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(7));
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
                // The group count belongs to the pattern, so all matches are read or none are.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // A zero-length match stops scanning this pattern.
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
                        // With a period and no hour, fireTime uses the period's end hour. When
                        // createMillis is -1, the hour then drops to the start hour, so fireTime2
                        // starts the range.
                        if (!TextUtils.isEmpty(m.period) && TextUtils.isEmpty(m.hour)) {
                            m.hour = DateTextResolver.periodEndHour(m.period) + "";
                            fireTime = m.resolve(nowMillis, createMillis);
                            if (createMillis == -1) {
                                m.hour = DateTextResolver.periodStartHour(m.period) + "";
                            }
                        }
                        long fireTime2 = m.resolve(nowMillis, createMillis);
                        // When no period-based time was set, both times are equal.
                        if (fireTime == -1) {
                            fireTime = fireTime2;
                        }
                        DateReminderAction action = buildAction(m, fireTime2, fireTime);
                        // isAccepted is consulted only once an action exists, and a rejected match
                        // leaves the working text unmasked.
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
        // -1 marks text that did not parse as a number, the only case accepted while disabled.
        int day = -1;
        if (!getEnabled()) {
            // The day markers 号, 日 and 天 are removed first. Example: raw text 8日 becomes 8, which
            // parses as digits, so day is 8 and the match is rejected.
            String dayText = m.getRawText().replace("号", "").replace("日", "").replace("天", "");
            if (DateTextParser2.isChineseNumber(dayText)) {
                day = DateTextParser2.parseChineseNumber(dayText);
            } else if (DateTextParser2.isDigits(dayText)) {
                day = Integer.parseInt(dayText.trim());
            }
            // Any parsed value other than -1, zero included, rejects the match.
            if (day != -1) {
                return false;
            }
        }
        return true;
    }
}
