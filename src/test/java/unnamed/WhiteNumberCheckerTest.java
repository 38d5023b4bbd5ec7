package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhiteNumberCheckerTest {

    @Test
    public void listedNumbersAndPatternsAreWhite() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(WhiteNumberChecker.isWhiteNumber(context, "10086"));
        assertTrue(WhiteNumberChecker.isWhiteNumber(context, "95588"));
        assertFalse(WhiteNumberChecker.isWhiteNumber(context, "100861"));
        assertFalse(WhiteNumberChecker.isWhiteNumber(context, "13800138000"));
    }
}
