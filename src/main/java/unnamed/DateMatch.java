package unnamed;

import android.text.TextUtils;

/**
 * One date or time that a recognizer found: where it stands in sourceText, the parts its pattern
 * captured (year, month, day, period, hour, minute, second, am/pm, and the end of a range) and,
 * once resolved, the date they stand for. The recognizers name the same member in several ways;
 * each alias reads or writes the same value.
 */
public class DateMatch {
    public String sourceText;
    public int start, end, matchStart, matchEnd, startIndex, endIndex;
    private String matchText;

    public String year, month, day, period, hour, minute, second, suffix, periodSuffix;
    // what DateTextResolver reads: copied from hour, minute, second and suffix on each resolve
    public String hours, minutes, seconds, amPm;
    public String endYear, endMonth, endDay, endPeriod, endHour, endMinute, endSecond, endSuffix;
    // positions of the parts; -1 would reject the match (DateTextParser2.isValidDateMatch)
    public int yearEnd, monthStart, monthEnd, dayStart, dayEnd, periodStart, periodEnd, hourStart, hourEnd,
            minuteStart, minuteEnd, secondStart;
    public int resolvedYear, resolvedMonth, resolvedDay, resolvedHour, resolvedMinute, resolvedSecond;

    public void setStart(int start) {
        this.start = matchStart = startIndex = start;
    }

    public void setEnd(int end) {
        this.end = matchEnd = endIndex = end;
    }

    public void setStartIndex(int start) {
        setStart(start);
    }

    public void setEndIndex(int end) {
        setEnd(end);
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setMatchText(String text) {
        matchText = text;
    }

    public void setRawText(String text) {
        matchText = text;
    }

    public void setMatchedText(String text) {
        matchText = text;
    }

    public String getMatchText() {
        return matchText;
    }

    public String getRawText() {
        return matchText;
    }

    // no time of day was captured
    public boolean isAllDay() {
        return TextUtils.isEmpty(hour) && TextUtils.isEmpty(hours) && TextUtils.isEmpty(period);
    }

    public long resolve(long now, long create) {
        return computeTime(now, create);
    }

    /**
     * Epoch millis of the match, or -1 (DateTextResolver.resolveTimestamp), read from the current
     * hour, minute, second and am/pm, so that a match resolved twice with another hour gives that hour.
     */
    public long computeTime(long base, long ref) {
        hours = hour;
        minutes = minute;
        seconds = second;
        amPm = suffix != null ? suffix : periodSuffix;
        return DateTextResolver.resolveTimestamp(this, base, ref);
    }
}
