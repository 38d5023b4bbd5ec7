package unnamed;

import com.calrorix.android.data.BubbleEntity;

import java.util.List;

/**
 * The time-reminder bubbles of a message: the dates and times that ReminderTextParser finds in it,
 * read against the message's time (now, unless given).
 */
public class TimeReminderParser implements BubbleMatcher {
    private final ReminderTextParser builder = new ReminderTextParser();

    public TimeReminderParser() {
        this(System.currentTimeMillis());
    }

    public TimeReminderParser(long baseTime) {
        builder.setBaseTime(baseTime);
    }

    public ReminderTextParser getBuilder() {
        return builder;
    }

    @Override
    public List<BubbleEntity> match(String body, String address) {
        return builder.parse(body);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
