/*
 * Finds date ranges with sixteen-group patterns: groups 1 to 8 hold the start components and
 * groups 9 to 16 hold the end components. For each match, the text up to the last start group and
 * the text from the first end group are resolved separately by the given recognizers, tried in
 * list order. The start time is passed into end resolution so relative ends can be computed.
 * Accepted ranges become bubbles appended to the caller's list, and the returned text has those
 * spans masked for later steps.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds date ranges in text and resolves their start and end with the given recognizers.
 */
public class RegexDateFinder {
    /**
     * The original, unmasked text; buildEntity cuts matched words from it even after sourceText is
     * masked.
     */
    private String text;
    private List<DateRecognizer> recognizers;
    private long referenceTime;
    /**
     * Bounds of the current whole match; maskRange reads them after the local start and end
     * strings have shadowed their names.
     */
    private int start;
    private int end;

    public String findDates(List<DateRecognizer> recognizers, List<String> patterns, List<BubbleEntity> bubbleEntities, String sourceText, long nowTime) {
        this.text = sourceText;
        this.recognizers = recognizers;
        this.referenceTime = nowTime;
        for (String pattern : patterns) {
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher compiledPatternMatcher = compiledPattern.matcher(sourceText);
            while (compiledPatternMatcher.find()) {

                // Skips patterns without sixteen groups and matches of four characters or fewer.
                if (compiledPatternMatcher.groupCount() != 16 || compiledPatternMatcher.group(0).length() <= 4) {
                    continue;
                }
                DateMatch dateMatch = new DateMatch();
                dateMatch.sourceText = sourceText; // 将原始字符串赋予匹配model
                this.start = compiledPatternMatcher.start(0);
                this.end = compiledPatternMatcher.end(0);
                if (this.start == this.end) { // 空匹配时停止
                    break;
                }
                dateMatch.setStartIndex(start);
                dateMatch.setEndIndex(end);
                dateMatch.setMatchText(compiledPatternMatcher.group(0));
                dateMatch.year = compiledPatternMatcher.group(1);
                dateMatch.month = compiledPatternMatcher.group(2);
                dateMatch.day = compiledPatternMatcher.group(3);
                // A group that literally captured "null" is left unset, as are the end-period and
                // end-suffix groups below.
                if (!"null".equals(compiledPatternMatcher.group(4))) {
                    dateMatch.period = compiledPatternMatcher.group(4);
                }
                dateMatch.hour = compiledPatternMatcher.group(5);
                dateMatch.minute = compiledPatternMatcher.group(6);
                dateMatch.second = compiledPatternMatcher.group(7);
                if (!"null".equals(compiledPatternMatcher.group(8))) {
                    dateMatch.suffix = compiledPatternMatcher.group(8);
                }
                dateMatch.endYear = compiledPatternMatcher.group(9);
                dateMatch.endMonth = compiledPatternMatcher.group(10);
                dateMatch.endDay = compiledPatternMatcher.group(11);
                if (!"null".equals(compiledPatternMatcher.group(12))) {
                    dateMatch.endPeriod = compiledPatternMatcher.group(12);
                }
                dateMatch.endHour = compiledPatternMatcher.group(13);
                dateMatch.endMinute = compiledPatternMatcher.group(14);
                dateMatch.endSecond = compiledPatternMatcher.group(15);
                if (!"null".equals(compiledPatternMatcher.group(16))) {
                    dateMatch.endSuffix = compiledPatternMatcher.group(16);
                }

                String preContext = "";
                String postContext = "";

                int subExpressionStart = -1;
                // Scans the start groups from 8 down to 1 for the last one that took part. Its end
                // offset is where the start sub-expression stops.
                for (int i = 8; i > 0; i--) {
                    if (compiledPatternMatcher.end(i) != -1) {
                        subExpressionStart = compiledPatternMatcher.end(i);
                        break;
                    }
                }

                // Scans the end groups from 9 up for the first one that took part. Its start
                // offset is where the end sub-expression begins, so any connector text between the
                // two halves is left out of both.
                int subExpressionEnd = -1;
                for (int i = 9; i < 17; i++) {
                    if (compiledPatternMatcher.start(i) != -1) {
                        subExpressionEnd = compiledPatternMatcher.start(i);
                        break;
                    }
                }

                String start = this.text.substring(compiledPatternMatcher.start(0), subExpressionStart);
                String end = this.text.substring(subExpressionEnd, compiledPatternMatcher.end(0));

                // The start is resolved with no known start (-1). The end then gets startTime, so
                // in the single-date recognizers an end with only a period resolves to that
                // period's end hour.
                long startTime = resolveStart(start);
                long endTime = resolveEnd(startTime, end);

                // Either half failing to resolve drops the whole match without masking it.
                if (startTime == -1 || endTime == -1) {
                    continue;
                }

                DateReminderAction action = buildAction(dateMatch, startTime, endTime);
                BubbleEntity bubbleEntity = null;
                // isValidMatch is given sourceText, but it reads only the match text itself.
                if (action != null && isValidMatch(sourceText, dateMatch)) {
                    bubbleEntity = buildEntity(this.text, dateMatch, action);
                }
                if (bubbleEntity != null) {
                    // Masks the whole match in the returned copy so later recognizers do not match
                    // the same range again.
                    sourceText = maskRange(sourceText, this.start, this.end);
                    bubbleEntities.add(bubbleEntity);
                }
            }
        }

        return sourceText;
    }

    /**
     * Same checks as DateRecognizer.buildAction: any -1 time or a failed isValidDateMatch gives
     * null.
     */
    public DateReminderAction buildAction(DateMatch dateMatch, long startTime, long endTime) {
        DateReminderAction action = new DateReminderAction(null);

        if (dateMatch.isAllDay()) {
            action.isAllDay = true;
        } else {
            action.isAllDay = false;
        }
        action.startTime = startTime;
        action.endTime = endTime;
        action.matchWorld = dateMatch.getMatchText();

        if (action.startTime == -1 || action.endTime == -1 || !DateTextParser2.isValidDateMatch(dateMatch)) {
            return null;
        }
        return action;
    }

    public BubbleEntity buildEntity(String text, DateMatch dateMatch, DateReminderAction action) {
        if (action == null) {
            return null;
        }
        BubbleEntity bubbleEntity = createEntity();
        String matchWorld = text.substring(dateMatch.getStartIndex(), dateMatch.getEndIndex());
        if (action != null) {
            bubbleEntity.setMatchedWords(matchWorld);
            bubbleEntity.setIndex(dateMatch.getStartIndex());
            action.setParent(bubbleEntity);
            action.setBody(text);
            bubbleEntity.addAction(action);
        }
        return bubbleEntity;
    }

    private BubbleEntity createEntity() {
        BubbleEntity bubbleEntity = new BubbleEntity();
        bubbleEntity.setId("-4");
        bubbleEntity.setShowType(2);
        return bubbleEntity;
    }

    /**
     * Same length-preserving masking as DateRecognizer.maskRange.
     */
    public String maskRange(String text, int start, int end) {
        String pre = text.substring(0, start);
        String post = text.substring(end, text.length());

        for (int i = 0; i < end - start; i++) {
            pre += '\u25B2';
        }
        return pre + post;
    }

    public boolean isValidMatch(String text, DateMatch dateMatch) {
        // Rejects matches that are only digits and dots with at most one dot, e.g. "12.30".
        if (DateTextParser2.isDigits(dateMatch.getMatchText().replace(".", "")) && dateMatch.getMatchText().split("\\.").length < 3) {
            return false;
        }
        return true;

    }

    /**
     * Recognizers are tried in list order and the first one that returns any bubble wins. The
     * result is the startTime of that bubble's first action, or -1 if no recognizer matched.
     */
    private long resolveStart(String start) {
        List<BubbleEntity> bubbleEntities = new ArrayList<>();

        if (recognizers.size() > 0) {
            for (DateRecognizer dateRecognizer : recognizers) {
                // Each recognizer is enabled before use, and the flag is left on afterwards.
                dateRecognizer.setEnabled(true);
                bubbleEntities = dateRecognizer.recognize(start, referenceTime, -1);
                if (bubbleEntities.size() == 0) {
                    continue;
                } else {
                    break;
                }
            }
        }

        if (bubbleEntities.size() > 0) {
            BubbleEntity firstbubbleEntity = bubbleEntities.get(0);
            DateReminderAction firstAction = (DateReminderAction) firstbubbleEntity.getActions().get(0);
            return firstAction.startTime;
        } else {
            return -1;
        }
    }

    private long resolveEnd(long startTime, String end) {
        List<BubbleEntity> bubbleEntities = new ArrayList<>();
        if (recognizers.size() > 0) {
            for (DateRecognizer dateRecognizer : recognizers) {
                dateRecognizer.setEnabled(true);
                // Passing startTime tells the recognizers that a range start is known. The time of
                // the end's first action is returned as the end time.
                bubbleEntities = dateRecognizer.recognize(end, referenceTime, startTime);
                if (bubbleEntities.size() == 0) {
                    continue;
                } else {
                    break;
                }
            }
        }

        if (bubbleEntities.size() > 0) {
            BubbleEntity firstbubbleEntity = bubbleEntities.get(0);
            DateReminderAction firstAction = (DateReminderAction) firstbubbleEntity.getActions().get(0);
            return firstAction.startTime;
        } else {
            return -1;
        }
    }
}
