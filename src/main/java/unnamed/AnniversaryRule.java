package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Named days and festivals (元旦, 国庆节, 中秋, 春节 ...), with an optional time after them, to their
 * date: the days of the solar calendar in the year that the resolver gives a date without one, the
 * festivals of the lunar calendar as LunarDateRule finds them.
 */
public class AnniversaryRule extends LunarDateRule {
    private static final List<String> NAMES = Arrays.asList("元旦", "情人节", "妇女节", "劳动节", "儿童节", "教师节",
            "国庆", "平安夜", "圣诞节", "春节", "元宵", "端午", "七夕", "中秋", "重阳");
    // month * 100 + day of each name; from 春节 on, a lunar month and day
    private static final int[] DATES = {101, 214, 308, 501, 601, 910, 1001, 1224, 1225, 101, 115, 505, 707, 815, 909};
    private static final int FIRST_LUNAR = 9;

    public AnniversaryRule() {
        super("(" + String.join("|", NAMES) + ")节?");
    }

    @Override
    protected int[] gregorianDate(Matcher matcher, long baseTime) {
        int i = NAMES.indexOf(matcher.group(1));
        return i < FIRST_LUNAR ? new int[]{0, DATES[i] / 100, DATES[i] % 100}
                : toGregorian(DATES[i] / 100, DATES[i] % 100, baseTime);
    }
}
