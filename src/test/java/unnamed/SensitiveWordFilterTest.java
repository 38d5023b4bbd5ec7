package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class SensitiveWordFilterTest {

    @Test
    public void choosesRulesBySenderSignatureAndBody() {
        String dir = "src/main/assets/";
        SensitiveWordFilter filter = new SensitiveWordFilter(dir + "sms_standard_parser.conf",
                dir + "sms_card_stable_ac.index", dir + "sms_card_stable_others.index");
        String bill = "【招商银行】您尾号1234的信用卡5月账单应还金额3,256.80元，到期还款日06月18日。";

        assertEquals(Arrays.asList("1001"), filter.search("95555", bill));
        // the keyword 账单 is found each time, but the sender, the signature or the body fails its rule
        assertEquals(Collections.emptyList(), filter.search("10086", bill));
        assertEquals(Collections.emptyList(), filter.search("95555", bill.replace("招商银行", "招商证券")));
        assertEquals(Collections.emptyList(), filter.search("95555", "【招商银行】您的5月账单已寄出。"));
        assertEquals(Collections.emptyList(), filter.search("95555", "【招商银行】您的验证码为123456"));
    }
}
