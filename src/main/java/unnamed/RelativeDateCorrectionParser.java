/*
 * Resolves weekday phrases from the eighth shared pattern into a concrete year, month and day.
 * recognize takes the base date and its weekday from createMillis, or from nowMillis when
 * createMillis is -1. The difference between the named weekday and the base weekday is added to
 * the base day, with 7 added for the following week. A result at or below zero is carried back
 * into the previous month, and a result past the month end is carried forward into the next. The
 * period, hour and suffix groups are then handled and resolved like the other parsers.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelativeDateCorrectionParser extends DateRecognizer {
    private String input;
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(8));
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
                // The group count is set by the pattern, so either all matches are processed or
                // none.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // An empty match stops the scan for this pattern.
                    if (this.startIndex != this.endIndex) {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        int baseDay = 0;
                        // -1 means no creation time, so the current time supplies the base date;
                        // otherwise the creation time does.
                        if (createMillis == -1) {
                            m.year = DateTextResolver.yearOf(nowMillis) + "";
                            m.month = DateTextResolver.monthOf(nowMillis) + "";
                            baseDay = DateTextResolver.dayOf(nowMillis);
                        } else {
                            m.year = DateTextResolver.yearOf(createMillis) + "";
                            m.month = DateTextResolver.monthOf(createMillis) + "";
                            baseDay = DateTextResolver.dayOf(createMillis);
                        }
                        // Group 3 holds the weekday text; groups 1 and 2 are not read because year
                        // and month come from the base date.
                        m.day = matcher.group(3);
                        int weekDay = 0;
                        if (createMillis == -1) {
                            weekDay = DateTextResolver.weekdayOf(DateTextResolver.yearOf(nowMillis), DateTextResolver.monthOf(nowMillis), DateTextResolver.dayOf(nowMillis));
                        } else {
                            weekDay = DateTextResolver.weekdayOf(DateTextResolver.yearOf(createMillis), DateTextResolver.monthOf(createMillis), DateTextResolver.dayOf(createMillis));
                        }
                        // The last character of the day text names the weekday.
                        String dayText = m.day.substring(m.day.length() - 1, m.day.length());
                        int day = 0;
                        // A last character that is neither a Chinese numeral nor a digit leaves
                        // the weekday at 0.
                        if (DateTextParser2.isChineseNumber(dayText)) {
                            day = DateTextParser2.parseChineseNumber(dayText);
                        } else if (DateTextParser2.isDigits(dayText)) {
                            day = Integer.parseInt(dayText.trim());
                        }
                        // Offset in days from the base weekday to the named one; it can be
                        // negative.
                        int diff = day - weekDay;
                        int year = Integer.parseInt(m.year.trim());
                        int month = Integer.parseInt(m.month.trim());
                        // A leading 下 points into the following week.
                        if (m.day.startsWith("下")) {
                            // Example: base day 28 of a 30-day month, base weekday 2, named
                            // weekday 5 gives 28 + 3 + 7 = 38, which the overflow step below turns
                            // into day 8 of the next month.
                            m.day = (baseDay + diff + 7) + "";
                        } else {
                            int target = baseDay + diff;
                            // A target below zero is carried back into the previous month, and
                            // January rolls back to December of the year before. A target of
                            // exactly 0 is carried back as well.
                            if (target <= 0) {
                                month--;
                                if (month <= 0) {
                                    year--;
                                    month = 12;
                                }
                                // Example: base day 2, base weekday 5, named weekday 1 gives 2 - 4
                                // = -2. With a 31-day previous month, -2 + 31 = 29.
                                target += DateTextResolver.daysInMonth(year, month);
                            }
                            m.day = target + "";
                        }
                        // Overflow is carried forward at most once, into the following month, with
                        // December rolling into January of the next year.
                        if (Integer.parseInt(m.day.trim()) > DateTextResolver.daysInMonth(year, month)) {
                            int day2 = Integer.parseInt(m.day.trim()) - DateTextResolver.daysInMonth(year, month);
                            int month2 = month + 1;
                            int year2 = year;
                            if (month2 > 12) {
                                year2++;
                                month2 = 1;
                            }
                            month = month2;
                            year = year2;
                            m.day = day2 + "";
                        }
                        // Year and month are written back only after both carries, so m always
                        // holds the adjusted date.
                        m.year = year + "";
                        m.month = month + "";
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
                        // With a period but no hour, fireTime uses the period's end hour. When
                        // createMillis is -1, the hour is reset to the start hour, so fireTime2
                        // marks the start.
                        if (!TextUtils.isEmpty(m.period) && TextUtils.isEmpty(m.hour)) {
                            m.hour = DateTextResolver.periodEndHour(m.period) + "";
                            fireTime = m.resolve(nowMillis, createMillis);
                            if (createMillis == -1) {
                                m.hour = DateTextResolver.periodStartHour(m.period) + "";
                            }
                        }
                        long fireTime2 = m.resolve(nowMillis, createMillis);
                        // With no period-based time, both times are the same value.
                        if (fireTime == -1) {
                            fireTime = fireTime2;
                        }
                        DateReminderAction action = buildAction(m, fireTime2, fireTime);
                        BubbleEntity entity = (action == null || !isAccepted(src, m)) ? null : buildEntity(src, m, action);
                        if (entity != null) {
                            // Masks the accepted span in the working text before the next match is
                            // handled.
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
