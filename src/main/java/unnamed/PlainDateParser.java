package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlainDateParser extends DateRecognizer {
    private String input;
    private List<String> patterns = new ArrayList();
    private int startIndex = 0;
    private int endIndex = 0;

    public void createDefaultEntity() {
        this.patterns.clear();
        this.patterns.add(ChineseTimePatterns.getPattern(3));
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
                // The same eight-group layout is required here: year, month, day, period, hour,
                // minute, second, suffix. Matches with any other count are ignored.
                if (matcher.groupCount() == 8) {
                    DateMatch m = new DateMatch();
                    m.sourceText = src;
                    this.startIndex = matcher.start(0);
                    this.endIndex = matcher.end(0);
                    // An empty match stops the loop. Without this, find() could repeat the same
                    // spot.
                    if (this.startIndex == this.endIndex) {
                        break;
                    } else {
                        m.setStart(this.startIndex);
                        m.setEnd(this.endIndex);
                        m.setRawText(matcher.group(0));
                        m.year = matcher.group(1);
                        m.month = matcher.group(2);
                        m.day = matcher.group(3);
                        // The literal text "null" in a group means the group is absent, so period
                        // and suffix stay unset.
                        if (!"null".equals(matcher.group(4))) {
                            m.period = matcher.group(4);
                        }
                        m.hour = matcher.group(5);
                        m.minute = matcher.group(6);
                        m.second = matcher.group(7);
                        if (!"null".equals(matcher.group(8))) {
                            m.suffix = matcher.group(8);
                        }
                        // Start and end are both the single resolved instant.
                        long fireTime = m.resolve(nowMillis, createMillis);
                        DateReminderAction action = buildAction(m, fireTime, fireTime);
                        BubbleEntity entity = (action == null || !isAccepted(src, m)) ? null : buildEntity(src, m, action);
                        if (entity != null) {
                            // The span is masked after acceptance so other patterns cannot match
                            // it twice.
                            src = maskRange(src, m.matchStart, m.matchEnd);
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
