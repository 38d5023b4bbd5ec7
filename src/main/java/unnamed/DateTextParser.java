package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.List;

/**
 * Reads one date out of a text with a reminder parser.
 */
public class DateTextParser {

    /**
     * @return the start time of the first reminder that the parser finds in the text, or 0
     */
    public static long parse(ReminderTextParser parser, String text) {
        List<BubbleEntity> bubbles = parser.parse(text);
        return bubbles.isEmpty() ? 0 : ((DateReminderAction) bubbles.get(0).getActions().get(0)).startTime;
    }
}
