package unnamed;

/**
 * The names of the tags that a number can be marked with.
 */
public class NumberTags {
    public static final String[] NAMES = {"骚扰电话", "诈骗电话", "广告推销", "房产中介", "快递送餐", "出租车", "高频呼叫号码"};
}
