package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionEvaluatorTest {

    @Test
    public void computesArithmeticComparisonsAndVariablesAndRefusesMalformedText() {
        assertEquals(14.0, ExpressionEvaluator.evaluate("2 + 3 * 4"));
        assertEquals(2.0, ExpressionEvaluator.evaluate("(2 + 3) * 4 / 10"));
        VariableContext variables = new VariableContext();
        variables.put("余额", 30);
        assertEquals(true, ExpressionEvaluator.evaluate("余额 * 2 >= 60 && 余额 != 31", variables));
        assertEquals(false, ExpressionEvaluator.evaluate("余额 - 1 > 29 || 'a' == 'b'", variables));
        try {
            ExpressionEvaluator.evaluate("(余额 + 2", variables);
            fail();
        } catch (RuntimeException e) {
            assertEquals("表达式：\"(余额 + 2\" 执行异常", e.getMessage());
        }
        // the short form answers false for what it cannot compute
        assertEquals(false, ExpressionEvaluator.evaluate("3 + # 4"));
    }
}
