package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigRuleParserTest {

    private static final String[] BLOCKS = {
            "// a value takes the key that ends at most 2 characters before it, if the key's filter fits the value",
            "recharge {", "online\tfalse", "code\t10FF01FF", "subCateName\t充值成功", "classfilter\t充值",
            "keys {", "充值\t(充值金额)\t[0-9]", "余额\t(当前余额)\t元$", "}",
            "values {", "^\t([0-9]+(?:\\.[0-9]+)?元)", "^\t赠送([0-9]+M)\t赠送流量", "}", "}",
            "usage {", "code\t10FF05FF", "subCateName\t套餐消费提醒", "classfilter\t已使用",
            "keys {", "使用\t(已使用|剩余)\t[0-9]", "}",
            "values {", "^\t([0-9]+(?:\\.[0-9]+)?(?:元|M))", "}", "}"};

    private static String parse(String text) {
        ConfigRuleParser parser = new TelecomNoticeFactory("operator");
        parser.setLines(new ArrayList<>(Arrays.asList(BLOCKS)));
        Recognition r = parser.parse("10086", text);
        StringBuilder sb = new StringBuilder(r.getCode() + " " + r.getSubCategory());
        for (Map.Entry<String, RecognizedField> field : r.getResults().entrySet()) {
            sb.append(' ').append(field.getKey()).append('=').append(field.getValue().getValues().get(0));
        }
        return sb.toString();
    }

    @Test
    public void pairsKeysWithValuesPerRuleBlock() {
        assertEquals("10FF01FF 充值成功 充值金额=50.00元 当前余额=88.50元 赠送流量=100M",
                parse("您已成功充值50.00元,充值金额50.00元,当前余额88.50元,赠送100M."));
        assertEquals("10FF05FF 套餐消费提醒 已使用=30.5元 剩余=69.5M",
                parse("本月套餐已使用30.5元,剩余69.5M."));
        // two blocks with fields: the result is the factory's general one, with both blocks' fields
        assertEquals("10FFFFFF 运营商提醒 充值金额=50.00元 当前余额=88.50元 已使用=30.5元 剩余=69.5M",
                parse("充值金额50.00元,当前余额88.50元,已使用30.5元,剩余69.5M."));
    }
}
