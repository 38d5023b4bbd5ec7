package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandaloneBlackListTest {

    @Test
    public void blocksWhenSenderAndTextBothMatchALine() {
        StandaloneBlackList list = StandaloneBlackList.getInstance(RuntimeEnvironment.getApplication());
        list.init();
        assertTrue(list.isBlocked("1065502", "新品上市，退订回T"));
        assertTrue(list.isBlocked("95555", "积分兑换开始了"));
        assertFalse(list.isBlocked("10086", "退订回T"));
        assertFalse(list.isBlocked("95555", "您的账户入账500元"));
    }
}
