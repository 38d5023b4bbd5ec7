package unnamed;

/**
 * The markers that users put on numbers; a marker's type is its index here (MarkerUtils).
 */
public class NumberTags {

    public static final String[] NAMES = {"骚扰电话", "诈骗电话", "广告推销", "房产中介", "保险理财", "招聘猎头",
            "快递送餐", "出租车", "高频呼叫号码"};
}
