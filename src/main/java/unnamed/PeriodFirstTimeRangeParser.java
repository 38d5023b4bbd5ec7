/*
 * Finds hour ranges whose period word comes before the date, and turns each match into a reminder
 * bubble. recognize normalizes the input, reads the period from group 1 and the date and hours
 * from the groups after it, then builds start and end instants for buildAction and buildEntity.
 * After each accepted match, the working text is replaced by maskRange's result over that span.
 * That replacement has no effect on the running Matcher, which keeps the text it was created with.
 * With a single pattern, later matches still search the unmasked text.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Time ranges where the period comes before the date (ChineseTimePatterns' aux pattern 3).
 * Otherwise the flow is the same as the other range parsers.
 */
public class PeriodFirstTimeRangeParser extends DateRecognizer {
    /**
     * Span of the current match, overwritten for each match.
     */
    private int matchStart;
    private int matchEnd;
    /**
     * Raw input of the latest call; matching runs on the normalized copy.
     */
    private String text;
    /**
     * Rebuilt on every recognize call by loadPatterns.
     */
    private List<String> patterns = new ArrayList<>();

    public void loadPatterns() {
        patterns.clear();
        patterns.add(ChineseTimePatterns.getAuxPattern(3));
    }

    @Override
    public List<BubbleEntity> recognize(String text, long baseTimestamp, long dateHint) {
        List<BubbleEntity> list = new ArrayList<>();
        list.clear();
        loadPatterns();
        this.text = text;
        String normalized = normalize(text);
        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(normalized);
            while (matcher.find()) {
                // groups: period, year, month, day, start hour, start minute, end hour, end minute
                if (matcher.groupCount() == 8) {
                    DateMatch match = new DateMatch();
                    match.sourceText = normalized;
                    this.matchStart = matcher.start(0);
                    this.matchEnd = matcher.end(0);
                    // An empty match ends the search altogether, not just this match.
                    if (this.matchStart == this.matchEnd) {
                        break;
                    }
                    match.setStartIndex(this.matchStart);
                    match.setEndIndex(this.matchEnd);
                    match.setMatchedText(matcher.group(0));
                    // The literal text "null" in the period group leaves the period unset.
                    if (!"null".equals(matcher.group(1))) {
                        match.period = matcher.group(1);
                    }
                    match.year = matcher.group(2);
                    match.month = matcher.group(3);
                    match.day = matcher.group(4);
                    match.hours = matcher.group(5);
                    match.minutes = matcher.group(6);
                    int year = DateTextParser2.parseYear(match.year);
                    int month = DateTextParser2.parseMonth(match.month);
                    int day = DateTextParser2.parseDay(match.day);
                    // A missing year or month comes from baseTimestamp; dateHint is not used here,
                    // and the day has no fallback.
                    if (year <= 0) {
                        year = DateTextResolver.yearOf(baseTimestamp);
                    }
                    if (month <= 0) {
                        month = DateTextResolver.monthOf(baseTimestamp);
                    }
                    // The period read from group 1 shifts both the start and end hours, so an hour
                    // of 3 under 下午 becomes 15.
                    int hour = DateTextResolver.parseHour(match.hours, match.period);
                    int minute = DateTextParser2.parseMinute(match.minutes);
                    long startTime = DateTextResolver.toEpochMillis(year, month, day) + hour * 3600000L + minute * 60000L;
                    // Without an end hour or minute, the end time equals the start time.
                    int endHour = hour;
                    int endMinute = minute;
                    if (matcher.group(7) != null) {
                        endHour = DateTextResolver.parseHour(matcher.group(7), match.period);
                    }
                    if (matcher.group(8) != null) {
                        endMinute = DateTextParser2.parseMinute(matcher.group(8));
                    }
                    DateReminderAction action = buildAction(match, startTime,
                            DateTextResolver.toEpochMillis(year, month, day) + endHour * 3600000L + endMinute * 60000L);
                    BubbleEntity entity;
                    // A null action drops the match before any entity is built.
                    if (action != null && isValidMatch(normalized, match)) {
                        entity = buildEntity(normalized, match, action);
                    } else {
                        entity = null;
                    }
                    if (entity != null) {
                        normalized = maskRange(normalized, match.startIndex, match.endIndex);
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns true for every match.
     */
    public boolean isValidMatch(String text, DateMatch match) {
        return true;
    }
}
