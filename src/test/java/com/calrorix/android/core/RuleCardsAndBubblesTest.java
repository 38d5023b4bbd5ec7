package com.calrorix.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smscard.CardBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuleCardsAndBubblesTest {

    private final SmsParserEngine engine = SmsParserEngine.getInstance(RuntimeEnvironment.getApplication());

    private static BubbleEntity bubble(SmsEntity entity, String id) {
        for (BubbleEntity bubble : entity.getBubbles()) {
            if (id.equals(bubble.getId())) return bubble;
        }
        return null;
    }

    @Test
    public void standardCardWithItsFieldsAndServiceBubbles() {
        SmsEntity entity = engine.parse(401L, "12306", "【铁路客服】订单E123456789，张三您已购10月1日G1234次5车08F号，北京南站09:00开往上海虹桥。");
        CardBase card = entity.getCardBase();
        assertEquals("standard", card.from);
        assertEquals("06FF3DFF", card.getFormattedType());
        assertEquals(1002, card.getMatchedId());
        assertEquals("G1234次", card.getAllData().get("车次"));
        assertEquals("上海虹桥", card.getAllData().get("到达地"));
        assertEquals("铁路客服", card.getSign());
        // the train provider's timetable bubble
        assertEquals("G1234", bubble(entity, "-11").getMatchedWords());
    }

    @Test
    public void ruleBubblesFillTheirActionsWithTheMatchedText() {
        SmsEntity code = engine.parse(402L, "95588", "【工商银行】您的验证码为482913，请勿泄露。");
        CommonAction copy = (CommonAction) bubble(code, "50001").getActions().get(0);
        assertEquals(16, copy.action);
        assertEquals("482913", copy.clip);

        SmsEntity parcel = engine.parse(403L, "95338", "【顺丰速运】您的快件已发出，运单号SF1234567890123，请留意查收。");
        CommonAction track = (CommonAction) bubble(parcel, "50002").getActions().get(0);
        assertEquals(12, track.action);
        assertEquals("SF1234567890123", track.number);
    }

    @Test
    public void blackListedSenderGetsNoCard() {
        String bill = "【农业银行】您尾号5678的信用卡5月账单应还金额1,024.00元，到期还款日06月20日。";
        assertNotNull(engine.parse(404L, "95555", bill).getCardBase());
        assertNull(engine.parse(405L, "95599", bill).getCardBase());
    }
}
