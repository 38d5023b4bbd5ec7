package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardbaseFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardProviderTest {

    @Test
    public void aTrainTicketCardGivesAReminderAtDeparture() throws Exception {
        CardBase card = CardbaseFactory.creator("06FF39FF");
        card.setFormattedType("06FF39FF");
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("车次", "G101");
        fields.put("发车时间", "2024年5月20日 08:30");
        fields.put("出发地", "北京南");
        card.addData(fields);

        BubbleEntity bubble = new CalendarCardProvider().buildCalendarInfo(card).toBubbleEntity();

        assertEquals("-11", bubble.getId());
        assertEquals("2024年5月20日 08:30", bubble.getMatchedWords());
        DateReminderAction action = (DateReminderAction) bubble.getActions().get(0);
        assertEquals("乘车提醒", action.buttonText);
        assertEquals("火车 G101 2024年5月20日 08:30 北京南 出发", action.title);
        assertFalse(action.isAllDay);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-20 08:30").getTime(), action.startTime);
        assertEquals(action.startTime, action.endTime);
    }
}
