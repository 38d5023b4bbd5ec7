package com.calrorix.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;
import com.calrorix.android.data.bubbleAction.QuickReplyAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsParserEngineTest {

    @Test
    public void readsPhoneAndQuickReplyBubblesAndCachesById() {
        SmsParserEngine engine = SmsParserEngine.getInstance(RuntimeEnvironment.getApplication());
        SmsEntity entity = engine.parse(7L, "10086", "回复1查询余额，回复2查询流量。客服热线400-812-3456");

        BubbleEntity phone = null;
        BubbleEntity reply = null;
        for (BubbleEntity bubble : entity.getBubbles()) {
            if ("-6".equals(bubble.getId())) phone = bubble;
            if ("-5".equals(bubble.getId())) reply = bubble;
        }
        assertEquals("400-812-3456", phone.getMatchedWords());
        assertEquals("400-812-3456", ((PhoneNumberAction) phone.getActions().get(0)).number);
        // both offers start with 回复, so they merge into one bubble with one action each
        assertEquals(2, reply.getActions().size());
        QuickReplyAction second = (QuickReplyAction) reply.getActions().get(1);
        assertEquals("2", second.getItem().content);
        assertEquals("10086", second.getItem().address);
        assertEquals("查询流量", second.buttonText);
        assertNull(entity.getCardBase());
        assertEquals(1, entity.getAllActionsWithQuickReplyGroup(1).size() - 1);

        assertSame(entity, engine.parse(7L, "10086", "another text"));
        assertTrue(engine.parse(8L, "13800138000", "晚上一起吃饭").getBubbles().isEmpty());
    }
}
