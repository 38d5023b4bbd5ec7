/*
 * Recognizes single date-times by running the pattern from ChineseTimePatterns.getPattern(10) over
 * the normalized text. Each eight-group match fills a DateMatch and gets a time from computeTime.
 * The inherited helpers then build an action and an entity, and the matched span is masked in
 * sourceText. A period without an hour is resolved to the period's start or end hour, depending on
 * whether a range start was given.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FallbackDateRecognizer extends DateRecognizer {
    /**
     * text, start and end are overwritten on every call and match, so one instance should not run
     * recognize for two texts at the same time.
     */
    private String text;
    private List<String> patterns = new ArrayList<String>();
    private int start;
    private int end;

    public void loadPatterns() {
        patterns.clear();
        patterns.add(ChineseTimePatterns.getPattern(10));
    }

    @Override
    public List<BubbleEntity> recognize(String text, long baseTime, long startTime) {
        List<BubbleEntity> bubbleEntities = new ArrayList<>();
        bubbleEntities.clear();

        // Reloads the pattern list on each call; clearing first keeps repeated calls from adding
        // duplicates.
        loadPatterns();

        this.text = text;
        String sourceText = normalize(text);
        for (String pattern : patterns) {
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher compiledPatternMatcher = compiledPattern.matcher(sourceText);
            while (compiledPatternMatcher.find()) {
                // Only patterns with exactly eight groups can fill the fields below; others are
                // skipped match by match.
                if (compiledPatternMatcher.groupCount() != 8) {
                    continue;
                }
                DateMatch dateMatch = new DateMatch();
                dateMatch.sourceText = sourceText; // 将原始字符串赋予匹配model
                this.start = compiledPatternMatcher.start(0);
                this.end = compiledPatternMatcher.end(0);
                // An empty match ends the scan for this pattern entirely, not just this match.
                if (this.start == this.end) { // 空匹配时停止
                    break;
                }
                dateMatch.setStartIndex(start);
                dateMatch.setEndIndex(end);
                dateMatch.setMatchText(compiledPatternMatcher.group(0));
                dateMatch.year = compiledPatternMatcher.group(1);

                dateMatch.month = compiledPatternMatcher.group(2);
                dateMatch.day = compiledPatternMatcher.group(3);
                // A group that literally captured "null" is left unset.
                if (!"null".equals(compiledPatternMatcher.group(4))) {
                    dateMatch.period = compiledPatternMatcher.group(4);
                }
                dateMatch.hour = compiledPatternMatcher.group(5);
                dateMatch.minute = compiledPatternMatcher.group(6);
                dateMatch.second = compiledPatternMatcher.group(7);
                if (!"null".equals(compiledPatternMatcher.group(8))) {
                    dateMatch.suffix = compiledPatternMatcher.group(8);
                }

                long endTime = -1;
                // With a period and no hour, endTime is computed at the period's end hour. When no
                // range start is known (-1), the hour is reset to the period's start hour, so
                // resolvedTime becomes the period's start. Otherwise resolvedTime reuses the end
                // hour and equals endTime.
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
                    // The matcher keeps scanning the unmasked string; the masked copy reaches
                    // later matches through dateMatch.sourceText and buildEntity.
                    sourceText = maskRange(sourceText, dateMatch.startIndex, dateMatch.endIndex);
                    bubbleEntities.add(bubbleEntity);
                }
            }
        }

        return bubbleEntities;
    }

    public boolean isValidMatch(String text, DateMatch dateMatch) {

        return true;
    }
}
