package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderTextParserTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ReminderTextParser parser;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        parser = new ReminderTextParser();
        // the message's time: Wednesday 2024-05-15 10:00
        parser.setBaseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-15 10:00").getTime());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // the reminders found in the text: start (a day alone when all-day), and "~end" when later
    private List<String> times(String text) {
        List<String> times = new ArrayList<>();
        for (BubbleEntity bubble : parser.parse(text)) {
            DateReminderAction action = (DateReminderAction) bubble.getActions().get(0);
            SimpleDateFormat format = new SimpleDateFormat(action.isAllDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
            times.add(format.format(action.startTime)
                    + (action.endTime > action.startTime ? "~" + new SimpleDateFormat("HH:mm").format(action.endTime) : ""));
        }
        return times;
    }

    @Test
    public void readsARelativeDayAndTimeIntoAReminderBubble() {
        List<BubbleEntity> bubbles = parser.parse("明天下午3点在公司三楼开会，请准时参加");

        assertEquals(1, bubbles.size());
        assertEquals("-4", bubbles.get(0).getId());
        assertEquals("明天下午3点", bubbles.get(0).getMatchedWords());
        DateReminderAction action = (DateReminderAction) bubbles.get(0).getActions().get(0);
        assertFalse(action.isAllDay);
        assertEquals("2024-05-16 15:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(action.startTime));
    }

    @Test
    public void relativeDays() {
        assertEquals(Arrays.asList("2024-05-17"), times("后天交房租"));
        assertEquals(Arrays.asList("2024-05-18 10:00"), times("大后天上午10点"));
        assertEquals(Arrays.asList("2024-05-13"), times("前天的订单"));
        assertEquals(Arrays.asList("2024-05-14 14:00~17:00"), times("昨天下午"));
        assertEquals(Arrays.asList("2024-05-18"), times("三天后到期"));
    }

    @Test
    public void weekdays() {
        assertEquals(Arrays.asList("2024-05-22 09:00"), times("下周三9点"));
        assertEquals(Arrays.asList("2024-05-19"), times("周日见"));
        assertEquals(Arrays.asList("2024-05-08 09:00"), times("5月第二周星期三上午9点"));
    }

    @Test
    public void relativeDatesCrossAMonthOrAYear() throws Exception {
        // Tuesday 2024-10-01
        parser.setBaseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-10-01 10:00").getTime());
        assertEquals(Arrays.asList("2024-09-30"), times("昨天交的房租"));
        assertEquals(Arrays.asList("2024-09-30 09:00"), times("本周一上午9点"));
        parser.setBaseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-12-10 10:00").getTime());
        assertEquals(Arrays.asList("2025-01-05"), times("下个月5号开会"));
        assertEquals(Arrays.asList("2025-02-05"), times("下下个月5号开会"));
    }

    @Test
    public void timeRanges() {
        assertEquals(Arrays.asList("2024-05-22 14:00~16:00"), times("下周三下午2点到4点培训"));
        assertEquals(Arrays.asList("2024-05-03 14:30~16:00"), times("2024年5月3日下午2点半到4点开会"));
        assertEquals(Arrays.asList("2024-05-15 14:30~16:00"), times("会议时间14:30-16:00"));
        assertEquals(Arrays.asList("2024-05-20 14:00~16:00"), times("5月20日(周一) 14:00-16:00 答辩"));
    }

    @Test
    public void amAndPm() {
        assertEquals(Arrays.asList("2024-05-16 20:00"), times("明天晚上8点"));
        assertEquals(Arrays.asList("2024-05-15 20:30"), times("今晚8:30 PM见"));
        assertEquals(Arrays.asList("2024-05-16 08:00"), times("明早8点出发"));
        assertEquals(Arrays.asList("2024-05-15 14:30"), times("会议14:30开始"));
    }

    @Test
    public void lunarDatesAndFestivals() {
        assertEquals(Arrays.asList("2024-09-17 20:00"), times("农历八月十五晚上8点聚餐"));
        assertEquals(Arrays.asList("2024-02-10"), times("正月初一拜年"));
        assertEquals(Arrays.asList("2024-10-01"), times("国庆节快乐"));
    }

    @Test
    public void anInvalidDateGivesNothing() {
        assertEquals(Arrays.asList(), times("13月5日开会"));
        assertEquals(Arrays.asList(), times("晚上一起吃饭吧"));
    }
}
