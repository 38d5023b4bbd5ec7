/*
 * Recognizes date-times with the pattern from ChineseTimePatterns.getPattern(1) and follows the
 * same match, compute, build and mask steps as the other single-date recognizer. It keeps the live
 * matcher in a field, because isValidMatch reads the current match's day-group position. That is
 * why isValidMatch must be called while the matcher still holds the match being checked.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternDateRecognizer extends DateRecognizer {
    private String text;
    private List<String> patterns = new ArrayList<String>();
    private int start;
    private int end;
    /**
     * Holds the matcher between find() and isValidMatch, so the day group's start offset belongs
     * to the current match.
     */
    private Matcher timeMatcher;

    public void loadPatterns() {
        patterns.clear();
        patterns.add(ChineseTimePatterns.getPattern(1));
    }

    @Override
    public List<BubbleEntity> recognize(String text, long baseTime, long startTime) {
        List<BubbleEntity> bubbleEntities = new ArrayList<>();
        bubbleEntities.clear();

        loadPatterns();

        this.text = text;
        String sourceText = normalize(text);
        for (String pattern : patterns) {
            Pattern compiledPattern = Pattern.compile(pattern);
            timeMatcher = compiledPattern.matcher(sourceText);
            while (timeMatcher.find()) {
                if (timeMatcher.groupCount() != 8) {
                    continue;
                }
                DateMatch dateMatch = new DateMatch();
                dateMatch.sourceText = sourceText; // 将原始字符串赋予匹配model
                this.start = timeMatcher.start(0);
                this.end = timeMatcher.end(0);
                if (this.start == this.end) { // 空匹配时停止
                    break;
                }
                dateMatch.setStartIndex(start);
                dateMatch.setEndIndex(end);
                dateMatch.setMatchText(timeMatcher.group(0));
                dateMatch.year = timeMatcher.group(1);

                dateMatch.month = timeMatcher.group(2);
                dateMatch.day = timeMatcher.group(3);
                if (!"null".equals(timeMatcher.group(4))) {
                    dateMatch.period = timeMatcher.group(4);
                }
                dateMatch.hour = timeMatcher.group(5);
                dateMatch.minute = timeMatcher.group(6);
                dateMatch.second = timeMatcher.group(7);
                if (!"null".equals(timeMatcher.group(8))) {
                    dateMatch.suffix = timeMatcher.group(8);
                }

                long endTime = -1;
                // With no hour, the period picks endTime at its end hour. If startTime is -1,
                // resolvedTime uses the period's start hour; otherwise it equals endTime.
                if (!TextUtils.isEmpty(dateMatch.period) && TextUtils.isEmpty(dateMatch.hour)) {
                    dateMatch.hour = DateTextResolver.periodEndHour(dateMatch.period) + "";
                    endTime = dateMatch.computeTime(baseTime, startTime);
                    if (startTime == -1) {
                        dateMatch.hour = DateTextResolver.periodStartHour(dateMatch.period) + "";
                    }
                }

                long resolvedTime = dateMatch.computeTime(baseTime, startTime);
                endTime = endTime == -1 ? resolvedTime : endTime;
                DateReminderAction action = buildAction(dateMatch, resolvedTime, endTime);
                BubbleEntity bubbleEntity = null;
                if (action != null && isValidMatch(sourceText, dateMatch)) {
                    bubbleEntity = buildEntity(sourceText, dateMatch, action);
                }
                if (bubbleEntity != null) {
                    // Masking keeps the length unchanged, so later indices, and the charAt lookup
                    // in isValidMatch, still point at the same positions.
                    sourceText = maskRange(sourceText, dateMatch.startIndex, dateMatch.endIndex);
                    bubbleEntities.add(bubbleEntity);
                }
            }
        }
        return bubbleEntities;
    }

    public boolean isValidMatch(String text, DateMatch dateMatch) {
        // Applies only to a bare day: a day was captured, but there is no 日 or 号 and no hour or
        // period.
        if (!TextUtils.isEmpty(dateMatch.day) &&
                !dateMatch.getMatchText().contains("日") &&
                !dateMatch.getMatchText().contains("号") &&
                TextUtils.isEmpty(dateMatch.hour) &&
                TextUtils.isEmpty(dateMatch.period)) {
            // Reads the character just before the day group in the current match.
            int start = timeMatcher.start(3) - 1;
            String result = text.charAt(start) + "";
            // The day must follow a hyphen, backslash, slash or dot (ASCII or full-width). For
            // example, "3-15" passes but "3 15" is rejected.
            if (!"-\\/.．".contains(result)) {
                return false;
            }
        }
        return true;
    }
}
