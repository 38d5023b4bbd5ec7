package com.calrorix.android.smscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardLookupTest {

    @Test
    public void typedCardFindsItsFieldsByLabel() {
        CardBase card = CardbaseFactory.creator("0FFF01FF");
        assertTrue(card instanceof CardBank);
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("欠款到期日", "5月20日");
        data.put("本期应还金额", "1,234.00元");
        data.put("最低还款额", "123.40元");
        card.addData(data);

        CardBank bank = (CardBank) card;
        // the first label of the set that the card holds, exact or contained in a field's label
        assertEquals("1,234.00元", bank.getBillMoney().getValue());
        assertEquals("最低还款额", bank.getMinRepay().getKey());
        assertEquals("5月20日", bank.find(CardBank.KEY_DUE_DAY).getValue());
        assertNull(bank.find("逾期金额"));
        assertEquals(CardBase.class, CardbaseFactory.creator("zz").getClass());
    }
}
