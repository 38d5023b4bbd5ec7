/*
 * Cleans up and screens the key/value fields that the SmsParser base class pulls out of a
 * water-bill text message. prepare rewrites the raw text with an ordered list of regex
 * replacements and keeps a snapshot of the result. checkFields then runs a fixed chain of repair
 * passes that rename, split, merge and trim entries in fieldMap, keeping the key-to-position map
 * in result.getCounts() in step. removeEmptyFields clears the whole result as soon as one
 * rejection test fires. Renames found while iterating fieldMap are staged in a PendingEntries
 * object and copied back after the loop ends.
 */
package unnamed;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the inherited fieldMap, result, currentText, smsText, filterPattern, clearState and
 * isPersonName, and overrides the base prepare, checkFields and removeEmptyFields steps.
 */
public class WaterBillSmsParser extends SmsParser {
	
	/**
	 * Static, so switching it affects every parser; it gates both logDebug and dumpResults output
	 * on standard out.
	 */
	public static boolean verbose = false;
	/**
	 * Static switch for logKill, which prints to standard error the name of the rejection test
	 * that cleared a result.
	 */
	public static boolean errorLog = false;

	/**
	 * Static scratch buffer shared by all instances; prepare empties it and joinValues empties it
	 * again before each use.
	 */
	private static StringBuilder joinBuffer = new StringBuilder();
	/**
	 * Static scratch list of candidate name pieces, filled by looksLikeUserName and cleared at the
	 * start of every call.
	 */
	private static List<String> splitListBuf = new ArrayList<String>();
	/**
	 * findSubCategory never turns an address into a user name when the address hint equals this
	 * text.
	 */
	private static String correctTag = "correct";
	/**
	 * Hint put on an address that findSubCategory moved into the user-name slot; killByUserName
	 * then lets such a name through even when it fails the name test.
	 */
	private static String translatedTag = "translated";
	/**
	 * embellishKeyValues2 removes this marker from field keys, and parseExtractor removes the same
	 * literal text from values.
	 */
	private static String nullTag = "null";

	/**
	 * In hasKnownKeyword, a read-date value ending in this character is moved to the bill month.
	 */
	private static String monthChar = "月";

	/**
	 * Found anywhere in the value by looksLikeAddress: a run without greeting words or
	 * punctuation, then one or more place or building suffixes, then any trailing characters that
	 * are not fee or greeting words.
	 */
	private static Pattern addressPattern = Pattern
			.compile("(?:[^客户您好编号\\s,:;\\.?!]+"
					+ "(?:省|城|市|州|县|乡|镇|旗|盟|郡|村|庄|处|堡|局|甫|居|楼|路|街|道|巷|弄|里|(?<![此本这])条|\\d+号|\\d+#|"
					+ "区|陇|小区|桥|组|队|梯|屯|坊|店|学校|大学|中学|高中|初中|小学单元|院|栋|幢|座|房|厦|商|铺|港|湾|沟|滨|门|口|弯|峰|委|站|场|馆|室|厂|苑|庭|医|写字|园|宅"
					+ "|府|邸|墅|公寓|坡|泊|涧|塘|堂|轩|寺|庙|中心|碑|角|国际|坪|坝|立交|仓|舍|上|下|\u585d|嘴|咀|屋|垭|堆|沱|窝|凼|荡|坑|洼|穴|洞|槽|寨|\u78a5|头|滩|沿|库|垇|坳|坎|架|塔|祠|井|脚|包|岛|基|大厦|层|信箱|之家"
					+ "|百货|吧|所|码头|堤|[一二三四五六七八九十]+中|窑|坟|角|淀|地|崖|拐|排|对[面过]|(?:东西南北)侧|阳台)+[^本当上客贵您的水表\\s,:;\\.]*)");
	/**
	 * A run of non-digit, non-punctuation characters followed by letters, digits or hyphens, so a
	 * value such as "花园B-3" matches.
	 */
	private static Pattern namePattern = Pattern
			.compile("([^客户您好编\\s,:;\\.?!0-9]+[a-zA-Z0-9\\-]+)+");
	/**
	 * Optional letters followed by three or four digits; because looksLikeAddress uses find, any
	 * value holding three digits in a row matches it.
	 */
	private static Pattern codePattern = Pattern
			.compile("([A-Za-z]*[0-9]{3,4})");
	/**
	 * A code followed by unit or room suffix characters and up to four more digits, so "3单元502"
	 * matches as a whole.
	 */
	private static Pattern unitPattern = Pattern
			.compile("([0-9a-zA-Z\\-]+[#号室门座单元]+)+[0-9]{0,4}");
	/**
	 * Rejects a renamed key that begins with a connective character not followed by fee or use, a
	 * punctuation or range character, or a "this period ... after" phrase.
	 */
	private static Pattern dynamicKeyPattern = Pattern
			.compile("(^[后计费和以及](?![费用]))|(^[元、!\\.\\?\\{\\}\\-\\+/\\|,到至])|^(本[月次期][水费用]*后)");
	/**
	 * Words and symbols that cannot form part of a name; it also has a whitespace branch, so any
	 * user name that holds a space is rejected.
	 */
	private static Pattern namePhrasePattern = Pattern
			.compile("户号|贵户|供水|现金|客户|卡号|水价|制度|调整|已|到|去|其中|位于|地址|[划缴交付扣][账帐除费款钱]|之前|\\d日|"
					+ "您|请|的|水表|提醒|尊敬的|用水|账单|谢谢|银行|自来水|代[缴扣]|\\d[年月日]|\\s|\\!|\\.|\\?|\\{|\\}|<|>|,");

	/**
	 * Near the name list above, but with no whitespace branch and a few extra words, so an address
	 * may keep inner spaces.
	 */
	private static Pattern addressValuePattern = Pattern
			.compile("钱|户号|贵户|供水|现金|客户|卡号|实行|进行|水价|制度|调整|已|到|去|其中|位于|地址|[划缴交付扣][账帐除费款钱]|之前|\\d日|"
					+ "您|请|的|水表|提醒|尊敬的|用水|账单|谢谢|银行|自来水|代[缴扣]|\\d[年月日]|\\!|\\.|\\?|\\{|\\}|<|>|,");

	/**
	 * Three branches: a value that starts with punctuation, a unit or a range word; one that holds
	 * a form or instruction word anywhere; or one that ends with punctuation. The | inside each
	 * character class is a literal character.
	 */
	private static Pattern valueKillPattern = Pattern
			.compile("(^[元|、|!|\\.|\\?|\\{|\\}|\\-|\\+|/|\\||,|到|至])|"
					+ "(.*(水表|表号|客户|地址|请|您|位于|其中|去|已|尊敬的|提醒|用水|[账帐][号上]|卡号|户号|贵户|谢谢|现金|供水|[存划入支付缴费交款扣除]{2,}).*)|"
					+ "([、|!|\\.|\\?|\\{|\\}|\\-|\\+|/|\\|到|至]$)");
	/**
	 * Matches a value whose last character is a lone digit, so "abc3" is rejected while "abc13" is
	 * not.
	 */
	private static Pattern numberEndPattern = Pattern
			.compile(".*((?<![0-9])[0-9])$");
	/**
	 * An amount with a unit (yuan, tons, cubic metres, months, periods, degrees), optionally
	 * followed by a second amount in brackets and not followed by a date or range character. For
	 * example "12.5吨" and "1,200元" match.
	 */
	private static Pattern leaveOverPattern = Pattern
			.compile("约?:?\\(?(?:(?:\\-?(?:\\d+,\\d+){1,}(?:\\.\\d+)?\\)?元)|(?:\\-?\\d+(?:\\.\\d+)?(?:\\-\\d+(?:\\.\\d+)?)?\\)?\\s*(?:元|吨|方|立方米|立方|m³|m3|个月|期|度)(?:\\(?\\-?\\d+(?:\\.\\d+)?\\)?\\s*(?:元|吨|方|立方米|立方|m³|m3|个月|期|度)\\)?)?(?!笔|年|月|日|\\-|[0-9])))");

	/**
	 * At least three letters and then at least three digits or hyphens, as in "ABC123";
	 * killByUserNumber rejects a customer number that holds this.
	 */
	private static Pattern userNumberPattern = Pattern
			.compile("[A-Za-z]{3,}[0-9\\-]{3,}");
	/**
	 * A number in round brackets; for "(12.5)" group 1 is "12.5".
	 */
	private static Pattern bracketNumberPattern = Pattern
			.compile("\\(([0-9\\.]+)\\)");
	/**
	 * The smallest round or square bracket group, one that holds no bracket of the same kind.
	 */
	private static Pattern bracketGroupPattern = Pattern
			.compile("(?:\\([^\\(\\)]+\\))|(?:\\[[^\\[\\]]+\\])");
	private static Pattern trailingBracketPattern = Pattern
			.compile(".+([\\(\\[][^\\)\\]]+)$");

	/**
	 * Tested with matches, so the whole value must be six or more letters, digits or hyphens, or
	 * five or more digits: "12345" passes, but "A1234" does not.
	 */
	private static Pattern valuePattern = Pattern
			.compile("[0-9a-zA-Z\\-]{6,}|[0-9]{5,}");
	/**
	 * Five or more digits inside round brackets, such as "(123456)".
	 */
	private static Pattern numberInBracketsPattern = Pattern
			.compile("\\([0-9]{5,}\\)");
	private static Pattern alnumPattern = Pattern.compile("[0-9a-zA-Z\\-]+");
	/**
	 * numberOrder compares only the first match of this pattern in each string.
	 */
	private static Pattern digitsPattern = Pattern.compile("[0-9]+");
	/**
	 * A date value made only of one or two digits, or of nine or more digits, is rejected as not a
	 * real date.
	 */
	private static Pattern legalDatePattern = Pattern
			.compile("[0-9]{1,2}|[0-9]{9,}");
	/**
	 * Group 2 is the code that follows the Chinese run.
	 */
	private static Pattern chineseThenCodePattern = Pattern
			.compile("([\\u4E00-\\u9FA5]+)([0-9a-zA-Z\\-]{4,})");
	/**
	 * Unlike the pattern above, group 2 here is the Chinese run that follows the code.
	 */
	private static Pattern codeThenChinesePattern = Pattern
			.compile("([0-9a-zA-Z\\-]{4,})([\\u4E00-\\u9FA5]+)");

	/**
	 * A month number at the very start of the key, with an optional day number after it.
	 */
	private static Pattern monthDayPattern = Pattern
			.compile("^[0-9]{1,2}月(?:[0-9]{1,2}日?)?");

	/**
	 * A bracketed conditional remark; the .* is greedy, so the match runs to the last closing
	 * bracket in the value.
	 */
	private static Pattern conditionalPattern = Pattern
			.compile("\\((如果?|若).*\\)");

	/**
	 * Tested with matches against the whole key: a deduct character, a middle with no after,
	 * except or pay character, and a fee character; "扣水费" becomes "水费" once its first character is
	 * dropped.
	 */
	private static Pattern deductPattern = Pattern
			.compile("扣[^后除缴]+费");
	/**
	 * A month-to-month range, either bare or after a year; a read-date value like this is moved to
	 * the billing period.
	 */
	private static Pattern periodPattern = Pattern
			.compile("(\\d+月\\-\\d+月)|(\\d+年\\d+\\-\\d+月)");

	/**
	 * Greedy, so with two tag pairs in a key the group runs from the first opening tag to the last
	 * closing tag.
	 */
	private static Pattern tagPattern = Pattern.compile("<tag>(.*)</tag>");
	/**
	 * A four-digit year from 2010 to 2029 followed by two or three digits, a hyphen and a month,
	 * or a dot and a month; the whole read-date value must match before it is moved to the bill
	 * month.
	 */
	private static Pattern yearMonthPattern = Pattern
			.compile("20[12][0-9]\\d{2,3}|20[12][0-9]\\-\\d{1,2}|20[12][0-9]\\.[01]?[0-9]");
	/**
	 * looksLikeUserName passes this pattern text to String.split, so it acts as a character class
	 * of separators.
	 */
	private static Pattern separatorPattern = Pattern.compile("[,、\"\\(\\)\\[\\]<>]");
	/**
	 * A masked name: a star followed by Chinese characters, one to six stars alone, or one or two
	 * Chinese characters followed by one or two stars.
	 */
	private static Pattern starPattern = Pattern.compile("(\\*[\\u4E00-\\u9FA5]+)|(\\*{1,6})|([\\u4E00-\\u9FA5]{1,2}\\*{1,2})");
	/**
	 * Used with matches, so the value must end in five or more digits.
	 */
	private static Pattern longNumberPattern = Pattern.compile(".*[0-9]{5,}");
	
	/**
	 * A date-like run or month word, then characters that are not amounts or digits, then a
	 * payment verb; killByDate uses the start of the first match in sourceText.
	 */
	private static Pattern payDeadlinePattern = Pattern
			.compile("(([0-9]{1,4}[年月日号天\\-])+|(底初本月下)+|([每本下月]\\d+号))[^0-9,.\\(\\)应欠需共合计用水量费元吨]*(补[扣交款缴]|结[清款帐]|[打付存][入款钱]|扣[收费款钱除减]|[缴交][款费清存纳钱]|清[帐缴]|成功|代扣|扣|预[存交缴]|充值)+");

	/**
	 * Field names used both as fieldMap keys and as the def keys inside RecognizedField; every
	 * pass compares against these exact strings.
	 */
	private static String addressKey = "地址";
	private static String customerNoKey = "客户编号";
	private static String contractNoKey = "合同号";
	private static String meterNoKey = "水表编号";
	private static String originalMeterNoKey = "原表号";
	private static String cardNoKey = "卡号";
	private static String rechargeSuccessKey = "成功充值水费";
	private static String userNameKey = "客户";
	private static String readDateKey = "抄表日期";
	private static String billMonthKey = "账单月份";
	private static String billPeriodKey = "计费时段";
	private static String paymentTimeKey = "缴费时间";
	private static String deadlineKey = "截止时间";
	private static String paymentDeadlineKey = "缴费截止日";
	private static String hintKey = "提示";
	private static String readingKey = "表底";
	private static String feeKey = "费用";
	private static String balanceKey = "账户余额";
	private static String arrearsKey = "已欠水费";
	private static String arrearsDurationKey = "欠费时长";
	
	/**
	 * These hold the same text as cardNoKey and rechargeSuccessKey, so either name finds the same
	 * entry.
	 */
	private static String cardNumberKey = "卡号";
	private static String rechargeKey = "成功充值水费";

	/**
	 * Each alternate key holds the same text as its primary key above, so a test against either
	 * matches the same entries.
	 */
	private static String readDateAltKey = "抄表日期";
	private static String readPeriodKey = "抄表起止期";
	private static String billMonthAltKey = "账单月份";
	private static String billPeriodAltKey = "计费时段";
	private static String deadlineAltKey = "截止时间";
	private static String paymentDeadlineAltKey = "缴费截止日";
	private static String paymentTimeAltKey = "缴费时间";

	/**
	 * Holds entries renamed while fieldMap is being iterated, so they can be added after the loop
	 * instead of during it.
	 */
	private PendingEntries pending = new PendingEntries();
	/**
	 * Pairs of regex and replacement that prepare applies in array order, each to the output of
	 * the one before. The order matters: the early pairs fold the many customer synonyms into
	 * "客户", and later pairs then blank out phrases that contain "客户" but are not a customer label.
	 * A replacement of " " keeps the words on either side apart, and "$1 $2" puts a space between
	 * an amount and a date that follows it.
	 */
	private String[][] replaceRules = {{"(?:自来水|用水|水[务厂])([客用]?户)", "客户"},
							{"新客户", "客户"}, {"[用住]户", "客户"},   {"户主", "客户"},
							{"贵户(?!\\d+)", "客户"}, {"供水客户", "客户"}, {"你", "您"},
							{"[水装]表(所在)?地址", "地址"},	{"客户代码", "客户编号"},
							{"水表编码", "水表编号"},    {"(\\d+(?:元|吨|方|立方米|立方|m³|m3|个月|期|度))(\\d+[年月日号])", "$1 $2"},
							{"(\\d+[年月日号]) (\\d+[年月日号])", "$1$2" },
							{"([户编表卡帐账水][号户])\\s(\\d{4,})(?!年|月|日|号|[0-9])", "$1$2"},
							{"(\\d+)\\s-\\s(\\d+)", "$1-$2"},
							{"([扣交缴划]) +([水费款账])", "$1$2"},
							{"(接水点\\d+)号", "$1"},
							{"(\\d+(?:\\.\\d+)?吨?)\\s?\\-+(\\d+(?:\\.\\d+)?吨?)", "$1-$2"},
							{"已成功缴纳((?:\\d+年?)?(?:\\d+月)的水费)", "$1"},
							{"(\\d+月)[扣缴计]费清单", "$1"},
							{"(\\d+号前)\\s+(\\d+)(?![年月日元吨立方米m³m个月期度\\-\\./])", "$1$2"},
							{"\\( ([A-Za-z0-9]{4,}) \\)","\\($1\\)"},
							{"(您(位于|于|在|地址为|位置为)?[^\\.,\\[\\]\\!\\s]*(?!管理|监理|营业|办事))处的", "$1的"},
							{"`",""},
							{"\\d+(‰|%)的?[违约滞纳]+金"," "},
							{"[违约滞纳]+金为?\\d+(‰|%)"," "},
							{"(同步|核对|执行|一些|设备|乡镇|所有|有条件的?|办理的?|飞信|存折|IC卡|千百十个|总表|对应的|外出的?|中签|以上|反[应映]|一表一户|智能表|希望?|预[缴存]费|建议|进行|联系|引导|欺骗|谎称|片区|部分|信息的?服务|欢迎|VIP|vip|绑卡|方便各位|居民|免费为?|免费的?|您的|广大的?|各|相关的?|登记的?|备案的?|居住的?|银行卡?|现金|请持|手机|[新老]|代[扣缴交划转]的?|[欠交缴]费|[专公]变|[合分户]表|一带|附近|[高低一二三四五六七八九十0-9][楼层]+|较[高低]|未完善的?|同一个?|预存水费的?|保障)客户(?!账|帐|编|号)"," "},
							{"[为是].月抄表客户", " "},
							{"卡[扣缴交付]客户", " "},
							{"[^\\.,\\[\\]\\!\\s0-9]+卡[扣缴交付]*客户", " "},
							{"[华夏渤海平安中信民生兴业交通邮政光大建设中国农业招工商深圳浦广东发展北京]+[行卡]+客户[^\\.,\\[\\]\\!\\s0-9]*", " "},
							{"对客户造成", " "},
							{"以客户需求", " "},
							{"[如若]果?客户发现", " "},
							{"客户端", " "},
							{"客户经理", " "},
							{"供水以?及客户", " "},
							{"[我本]公司新[开设]+营业网?点[^\\.,\\[\\]\\!\\s]*", " "},
							{"推出[^\\.,\\[\\]\\!\\s]*活动", " "},
							{"(如|若)果?(您|需|已|有|遇|碰|错|误)[^\\.,\\[\\]]+", " "},
							{"(如|若)果?(?!余额不足)[^\\.,\\[\\]]+(请|可|则)(?!\\d+[日号]前)[^\\.,\\[\\]]+", " "},
							{"如有疑问[^,\\.?!]*", " "},
							{"(详请|详情|查询|详咨|详询|咨询|客户代表|拨打|致电|编辑短信|(详情[请可]?)|请联系|服务热线|更多|请?回复|前台)[^\\.,\\[\\]]+", " "},
							{"(详请|详情|查询|详咨|详询|咨询|客户代表|拨打|热线|前台)[请|可|致]*电?固?话?:?\\s*[0-9\\-]{5,}(\\s[0-9\\-]{5,})?"," "},
							{"(电话|热线|座机|固话|服务|客服|前台)+:?[0-9\\-]{5,}", " "},
							{"(因|逢|由于|发生).*(逢|遇到|影响|原因|故障|错误|失误|遗漏|丢失).*(谅解|原谅|抱歉)!?", " "},
							{"((因为?)|(由于))(工作人员|人工|统计)?(电脑)?(计费)?(系统)?(发生|产生)?(故障|问题|错误)上[次月](给您)?发送(给您)?的[^\\.,\\[\\]]", " "},
							{"[^\\.,\\[\\]]+(水务|水业|供水)?[^\\.,]*(集团|公司|水厂)[^\\.,]*(咨询|热线|电话|管理所)[^\\.,]*", " "},
							{"水厂", " "},
							{"^\\[[^,.\\[\\]]+\\]", ""},
							{"\\[[^,.\\[\\]]+\\]$", ""},
							{"^\\[[^\\[\\]]*(水务|自来水|水厂|排水|给水|水司|水业|供水|水集团|水公司|水费|给水|江河)[^\\[\\]]*\\]", ""},
							{"\\d+笔", " "},
							{"其中\\([^\\(\\)]+\\)", " "},
							{"联系人[^\\.,]+", " "},
							{"在?您?签约的银行[帐卡](\\([账卡]\\))?号上?", " "},
							{"请确保银行账户余额满足扣款(需要)?(余?额度)?", " "},
							{"[^\\.,\\[\\]]*[竭真]诚为您服务", " "},
							{"已经?授权[^\\.,\\[\\]]*", " "},
							{"已?经?从银行[^\\.,\\[\\]]*划扣成功", " "},
							{"请您?(尽快|及时|立即)到[^\\.,\\[\\]]*", " "},
							{"(客服|客户服务|客户咨询)(热线)?(电话)?:?\\s*[0-9]+", " "},
							{"请及时[缴纳扣交费]", " "},
							{"请确保账户内?余额", " "},
							{"以免影响您?[正日]常(生活)?(使?用水?)?:?[热线电话座机详询详细客服]*[0-9]+", " "},
							{"避免[^\\.,\\[\\]]*违约金", " "},
							{"感谢您对我们工作的(理解|和|支持)!?", " "},
							{"请([留注]意|关注)您的[^\\.,\\[\\]]*余额", " "},
							{"[0-9\\.]+[%‰]", " "},
							{"[^,\\.?!]*大礼包[^,\\.?!]*"," "},
							{"我公司已开通[^,\\.?!]*功能",""},
							{"现已开通[^,\\.?!]*业务"," "},
							{"[^,\\.?!\\[\\]]*(微信|支付宝)[^,\\.?!\\[\\]]*"," "},
							{"[因为由于]+您使用[^,\\.?!]*[消费支交付缴费款]+"," "},
							{"[建议请]+您[确保维持证]+[^,\\.?!]*余额[不少小多大于]+((\\-?\\d+元)|([未交缴欠费款数值量]+))"," "},
							{"为方便您?下[月次期](顺利)?扣费"," "},
							{"请于[0-9年月日\\-\\./]+前到[^\\.,\\[\\]]*(中心|处|营业)[^\\.,\\[\\]]*办理(水费)?预存(水费)?(业务)?"," "},
							{"不(足以|足?够|满足)(未?能?)(支付|扣除|缴清|清缴|扣缴|扣费|自动|扣收)+"," "},
							{"((逾期未[交缴])|(欠费超?过?[一二三四五六0-9]个月))将?会?被?按章停水"," "},
							{"发送者:?\\s?\\d+"," "},
							{"发送时间:?(\\d+\\s?年)?\\s?(\\d+\\s?月)?\\s?(\\d+\\s?日)?\\s?([0-9]+:[0-9]+)?"," "},
							{"接收时间:?(\\d+\\s?年)?\\s?(\\d+\\s?月)?\\s?(\\d+\\s?日)?\\s?([0-9]+:[0-9]+)?"," "}};

	/**
	 * Orders strings by the numeric value of their first digit run, so "9" sorts before "12".
	 */
	private Comparator<String> numberOrder = new Comparator<String>() {

		public int compareNumbers(String left, String right) {
			Matcher m1 = digitsPattern.matcher(left);
			Matcher m2 = digitsPattern.matcher(right);
			// If either string has no digits, 0 is returned; Collections.sort is stable, so such
			// strings keep their order.
			if (m1.find() && m2.find()) {
				String g1 = m1.group();
				String g2 = m2.group();
				int c = new BigInteger(g1).compareTo(new BigInteger(g2));
				if (c > 0) {
					return 1;
				} else if (c < 0) {
					return -1;
				}
			}
			return 0;
		}

		@Override
		public int compare(String o1, String o2) {
			return compareNumbers(o1, o2);
		}
	};

	/**
	 * Counts the hyphens joinValues has added since prepare; killByIllContent reads it.
	 */
	private int joinCount;

	/**
	 * Copy of the normalised text taken at the end of prepare; killByDate measures value positions
	 * against it.
	 */
	private String sourceText;

	public WaterBillSmsParser(String originalSms) {
		super(originalSms);
		// Sets the inherited filterPattern to a regex for notices of planned water cuts, repair or
		// construction work and advice to store water.
		this.filterPattern = "((一带|全天|实施|停电|预计|区域|[全市区]+|预计|进行)停水)|((因为?|由于|为配合).*(抢修|维修|施工|改造|检修|线路|管道|建设|工程|干管|主线|爆漏|泄露|塌方).*停止?供?水)|(停水(通知|抢修|维修|施工|改造|(影响)?范围|接驳区域|时间))|((提前|做好|注意)+.*[蓄储贮]水(准备)?)|((?<!以免)(导致|造成).+停水)|((将[于在]?.*|定于.*)停水)|(近期申报.*申报即可)";
	}

	@Override
	public void prepare() {
		logDebug("      Origin Sms = " + currentText);
		// Each rule sees the text left by the rules before it, so moving a rule changes what later
		// rules can match.
		for (String[] rule : replaceRules) {
			currentText = currentText.replaceAll(rule[0], rule[1]);
			logDebug("             regex = " + rule[0]);
			logDebug("          >> sms = " + currentText);
			logDebug("");
		}
		logDebug("Normalization Sms = " + currentText);
		logDebug("");

		// Resets the per-message state; joinBuffer and splitListBuf are static, so they are
		// cleared here as well.
		sourceText = currentText;
		joinCount = 0;
		joinBuffer.setLength(0);
		splitListBuf.clear();
	}

	@Override
	protected void checkFields() {
		// The base class fills fieldMap first. Each pass below then works on the output of the one
		// before it: values are cleaned and staged renames applied, number-like values moved, read
		// dates split or moved, addresses screened, the deadline trimmed, and empty values dropped
		// last, so values emptied by any earlier pass are removed.
		super.checkFields();
		logDebug("====================== postHandle1 ======================");
		dumpResults();
		embellishKeyValues2();
		logDebug("====================== postHandle2 after embellishKeyValues();======================");
		dumpResults();
		extractBracketTags();
		logDebug("====================== postHandle3 after fixUserNumberError();======================");
		dumpResults();
		hasKnownKeyword();
		logDebug("====================== postHandle4 after fixDateError();======================");
		dumpResults();
		findSubCategory();
		logDebug("====================== postHandle5 after fixAddressError();======================");
		dumpResults();
		fixPayDeadlineError2();
		logDebug("====================== postHandle6 after fixPayDeadlineError();======================");
		dumpResults();
		removeEmptyEntry2();
		logDebug("====================== postHandle7 after removeEmptyEntry();======================");
		dumpResults();
		
	}


	/**
	 * When there is no customer number, a number-like value is taken from the address and then
	 * from the user name. If both a customer number and a card number exist and the customer
	 * number is number-like, its values move to the user-name slot.
	 */
	private void extractBracketTags() {
		if(!fieldMap.containsKey(customerNoKey)) {
			// Address is checked before user name; if both hold a number-like value, the user-name
			// one is written last and replaces the first in the customer-number slot.
			matchesKnownWord(addressKey);
			matchesKnownWord(userNameKey);
		}
		if(fieldMap.containsKey(customerNoKey) && fieldMap.containsKey(cardNumberKey)) {
			RecognizedField fieldValues = fieldMap.get(customerNoKey);
			String numberString = fieldValues.getValues().get(0);
			if(isNumberLike(numberString)) {
				isBlocked(customerNoKey);
			}
		}
	}
	
	private void hasKnownKeyword() {
		// a reading key that begins with a date holds the read date
		if(!fieldMap.containsKey(readDateKey)) {
			String errorReadDateKey = null;
			RecognizedField readingKeyValue = null;
			String readDateStr = null;
			int count = 0;
			for (Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
				RecognizedField fieldValues = entry.getValue();
				if(fieldValues.getKey().equals(readingKey)) {
					String fieldKey = entry.getKey();
					Matcher finder = monthDayPattern.matcher(fieldKey);
					if(finder.find()) {
						readDateStr = finder.group();
						errorReadDateKey = fieldKey;
						readingKeyValue = fieldValues;
						++count;
					}
				}
			}
			// Two or more candidates are ambiguous, so nothing is changed.
			if(count < 2) {
				if(readDateStr != null) {
					// The position is read first because the relabelEntry call below removes it
					// from the counts map.
					Integer readDateIndex = result.getCounts().get(errorReadDateKey);
					relabelEntry(errorReadDateKey, readDateKey, readDateKey, readDateStr);
					String readingFieldKey = errorReadDateKey.replace(readDateStr, "");
					
					readingKeyValue.setShowText(readingFieldKey);
					relabelEntry(errorReadDateKey, readingFieldKey, readingKey, 
							readingKeyValue, readDateIndex + readDateStr.length());
				}
			}
		} else {
			// A read date that is really a month range is moved to the billing period, which also
			// removes it from the read-date slot.
			RecognizedField readDateValues = fieldMap.get(readDateKey);
			String readDateStr = readDateValues.getValues().get(0);
			Matcher matcher = periodPattern.matcher(readDateStr);
			if(matcher.find()) {
				relabelEntry(readDateKey, billPeriodKey, billPeriodKey, readDateStr);
			}
		}
		
		// A read date ending in the month character, or made only of a year and month, is moved to
		// the bill month.
		if(fieldMap.containsKey(readDateKey)) {
			RecognizedField readDateValues = fieldMap.get(readDateKey);
			String readDateStr = readDateValues.getValues().get(0);
			if(readDateStr.endsWith(monthChar)) {
				relabelEntry(readDateKey, billMonthKey, billMonthKey, readDateStr);
			} else {
				Matcher matcher = yearMonthPattern.matcher(readDateStr);
				if(matcher.matches()) {
					relabelEntry(readDateKey, billMonthKey, billMonthKey, readDateStr);
				}
			}
		}
		
	}

	private void findSubCategory() {
		// An address within 10 characters of the end of smsText is dropped. Otherwise, when no
		// user name exists and the address is not hinted as correct, an address value that passes
		// looksLikeUserName is moved to the user name with the translated hint, keeping the
		// address position.
		if(fieldMap.containsKey(addressKey)) {
			if(isNearEnd(addressKey, 10)) {
				fieldMap.remove(addressKey);
			} else if(!fieldMap.containsKey(userNameKey)) {
				RecognizedField fieldValues = fieldMap.get(addressKey);
				if(!correctTag.equals(fieldValues.getHint())) {
					int valuesSize = fieldValues.getValues().size();
					if(valuesSize > 0) {
						String value = fieldValues.getValues().get(0);
						if(looksLikeUserName(value)) {
							// looks like user name, do user name recognize
							relabelEntry(addressKey, userNameKey, userNameKey, value, translatedTag, 0);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Strips a trailing "before" word from the payment deadline value.
	 */
	private void fixPayDeadlineError2() {
		if(fieldMap.containsKey(paymentDeadlineKey)) {
			RecognizedField fieldValues = fieldMap.get(paymentDeadlineKey);
			List<String> values = fieldValues.getValues();
			String value = values.get(0);
			// The two-character endings are tested before the single "前", so "之前" loses both
			// characters and no stray "之" is left.
			if(value.endsWith("之前")) {
				values.set(0, value.substring(0, value.length() - 2));
			} else if(value.endsWith("以前")) {
				values.set(0, value.substring(0, value.length() - 2));
			} else if(value.endsWith("前")) {
				values.set(0, value.substring(0, value.length() - 1));
			}
		}
	}
	
	/**
	 * Moves each value of the given key into the user-name slot in turn; each one replaces the
	 * last, so the final value is kept, and the old value list is emptied as it goes.
	 */
	private void isBlocked(String userNumberKey) {
		if(fieldMap.containsKey(userNumberKey)) {
			RecognizedField fieldValues = fieldMap.get(userNumberKey);
			Iterator<String> iter = fieldValues.getValues().iterator();
			while(iter.hasNext()) {
				String userNumberStr = iter.next();
				relabelEntry(userNumberKey, userNameKey, userNameKey, userNumberStr);
				iter.remove();
			}
		}
		
	}

	/**
	 * The parameter hides the addressKey field, so the key tested is whichever one is passed. Only
	 * the first number-like value is moved, because of the break.
	 */
	private void matchesKnownWord(String addressKey) {
		if (fieldMap.containsKey(addressKey)) {
			RecognizedField addressValues = fieldMap.get(addressKey);
			Iterator<String> v1Iterator = addressValues.getValues().iterator();
			while (v1Iterator.hasNext()) {
				String value = v1Iterator.next();
				if (isNumberLike(value)) {
					relabelEntry(addressKey, customerNoKey, customerNoKey, value);
					v1Iterator.remove();
					break;
				} 
				if(addressKey.equals(userNameKey)) {
				}
			}
		}
		pending.flushTo(fieldMap, result);
	}

	private void embellishKeyValues2() {
		for (Iterator<Entry<String, RecognizedField>> iterator = fieldMap
				.entrySet().iterator(); iterator.hasNext();) {

			Entry<String, RecognizedField> entry = iterator.next();
			String fieldKey = entry.getKey();
			RecognizedField fieldValues = entry.getValue();
			String fieldDefKey = fieldValues.getKey();

			// Three kinds of key are renamed: a key holding the null marker loses it, a deduct key
			// loses its first character, and a tagged key loses the tag, whose inner text becomes
			// the hint. Renamed entries are staged with the position held under the old key.
			if (fieldKey.contains(nullTag)) {
				String newkey = fieldKey.replace(nullTag, "");
				pending.addEntry(newkey, fieldValues, result.getCounts().get(fieldKey));
				iterator.remove();
			} else if (deductPattern.matcher(fieldKey).matches()) {
				String newkey = entry.getKey().substring(1);
				pending.addEntry(newkey, fieldValues, result.getCounts().get(fieldKey));
				iterator.remove();
			} else {
				Matcher m = tagPattern.matcher(fieldKey);
				if (m.find()) {
					String newkey = fieldKey.replace(m.group(0), "");
					fieldValues.setHint(m.group(1));
					// A tagged entry is staged only when there is no address entry, but it is
					// removed from the map either way.
					if (!fieldMap.containsKey(addressKey)) {
						pending.addEntry(newkey, fieldValues, result.getCounts().get(fieldKey));
					}
					iterator.remove();
				}
			}


			// The values are cleaned even when the entry was just removed, because staged entries
			// share this same RecognizedField.
			List<String> st2 = fieldValues.getValues();
			for (int index = 0; index < st2.size(); ++index) {
				String str = st2.get(index);
				// Bracketed numbers are unwrapped for every field except user names and the entry
				// stored under the address key.
				if (!fieldDefKey.equals(userNameKey) && !fieldKey.equals(addressKey)) {
					str = isStationName(str);
				}

				
				// Spaces and null text are stripped from amounts and codes, but not from names,
				// dates or addresses, where spaces may separate parts.
				if (!fieldDefKey.equals(userNameKey)
						&& !fieldDefKey.equals(paymentTimeKey)
						&& !fieldDefKey.equals(paymentDeadlineKey)
						&& !fieldDefKey.equals(readDateKey) 
						&& !fieldDefKey.equals(readDateAltKey) 
						&& !fieldDefKey.equals(paymentTimeAltKey) 
						&& !fieldDefKey.equals(paymentDeadlineAltKey) 
						&& !fieldDefKey.equals(addressKey)
						) {
					
					str = parseExtractor(str);
				}

				if (fieldDefKey.equals(billPeriodKey)) {
					str = spacesOf(str);
				}

				if (fieldDefKey.equals(userNameKey)) {
					str = appearsInText(str);
				}
				// The cleaning order is fixed: trailing punctuation first, then the conditional
				// remark is cut, then brackets are tidied.
				str = stripTrailingPunct(str);
				str = isCityName(str);
				str = cleanBrackets(str);
				st2.set(index, str);
			}

			// Two reading values, such as the previous and current meter readings, are merged into
			// one range.
			if(fieldDefKey.equals(readingKey) && fieldValues.getValues().size() == 2) {
				joinValues(fieldValues);
			}
		}

		pending.flushTo(fieldMap, result);
	}

	private String parseExtractor(String str) {
		// Removes every space and every literal "null" in the value.
		str = str.replaceAll(" ", "");
		str = str.replaceAll("null", "");
		return str;
	}

	private String spacesOf(String str) {
		// Turns each pipe into a hyphen, so a billing period such as "3月|5月" reads "3月-5月".
		str = str.replace("|", "-");
		return str;
	}

	private String appearsInText(String str) {
		// Only values of three characters or fewer lose their spaces, so a short two-part name is
		// joined while longer text keeps its spaces.
		if (str.length() <= 3) {
			str = str.replace(" ", "");
		}
		return str;
	}

	private String isCityName(String str) {
		// Cuts the value where a bracketed conditional remark starts, so "50元(如...)" becomes
		// "50元".
		Matcher m3 = conditionalPattern.matcher(str);
		if (m3.find()) {
			str = str.substring(0, m3.start());
		}
		return str;
	}

	/**
	 * Sorts the values by number and joins them with hyphens; ["120", "98"] becomes the single
	 * value "98-120", and joinCount rises by one.
	 */
	private void joinValues(RecognizedField fieldValues) {
		joinBuffer.setLength(0);
		List<String> list = fieldValues.getValues();
		// Digit runs are compared by numeric value whatever their length.
		Collections.sort(list, numberOrder);
		for (int i = 0; i < list.size(); ++i) {
			String str = list.get(i);
			joinBuffer.append(str);
			if (i < list.size() - 1) {
				joinBuffer.append("-");
				++joinCount;
			}
		}
		list.clear();
		list.add(joinBuffer.toString());
	}

	private String isStationName(String str) {
		// Only the first bracketed number is found, but String.replace removes every copy of that
		// same bracket text, so "(12.5)吨" becomes "12.5吨".
		Matcher m2 = bracketNumberPattern.matcher(str);
		if (m2.find()) {
			str = str.replace(m2.group(), m2.group(1));
		}
		return str;
	}

	private String stripTrailingPunct(String str) {
		// Each ending is checked once, in this order, so "x,." loses only the period and stays
		// "x,".
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		if (str.endsWith(".")) {
			str = str.substring(0, str.length() - 1);
		}
		if (str.endsWith("、")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	private String unwrapBrackets(String oneBracketPattern) {
		String result = oneBracketPattern;
		// Strips one outer pair only when the value both starts and ends with the same kind of
		// bracket; "(abc]" is returned unchanged.
		if (oneBracketPattern.startsWith("(") && oneBracketPattern.endsWith(")")) {
			result = oneBracketPattern.substring(1,
					oneBracketPattern.length() - 1);
		} else if (oneBracketPattern.startsWith("[")
				&& oneBracketPattern.endsWith("]")) {
			result = oneBracketPattern.substring(1,
					oneBracketPattern.length() - 1);
		}
		return result;
	}

	private String cleanBrackets(String str) {
		// For example "(A12" loses its stray bracket and becomes "A12", and "[3栋]" is kept whole
		// and then unwrapped to "3栋".
		str = stripBracketGroups(str, bracketGroupPattern);
		str = unwrapBrackets(str);
		return str;
	}

	// keeps whole bracket groups and removes stray bracket characters elsewhere
	private String stripBracketGroups(String origin, Pattern p) {
		// Recursive: the first whole group is kept as it is, and the text to its left and right is
		// handled the same way, so "a(b)c)" becomes "a(b)c".
		StringBuilder sb = new StringBuilder();
		Matcher matcher = p.matcher(origin);
		if (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String temp1 = origin.substring(0, start);
			String temp2 = origin.substring(end, origin.length());
			sb.append(stripBracketGroups(temp1, p));
			sb.append(matcher.group());
			sb.append(stripBracketGroups(temp2, p));
		} else {
			sb.append(removeBrackets(origin));
		}
		return sb.toString();
	}

	private String removeBrackets(String origin) {
		return origin.replaceAll("\\(|\\)|\\[|\\]", "");
	}

	/*
	 * for empty values and fields!
	 */
	private void removeEmptyEntry2() {
		Iterator<Entry<String, RecognizedField>> iter = fieldMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Entry<String, RecognizedField> entry = iter.next();
			RecognizedField fieldValues = entry.getValue();
			List<String> list = fieldValues.getValues();
			Iterator<String> iter2 = list.iterator();
			while (iter2.hasNext()) {
				String str = iter2.next();
				// The trimmed copy is used only for the emptiness test; values that are kept are
				// left untrimmed.
				str = str.trim();
				if (str.length() == 0) {
					iter2.remove();
				}
			}
			if (list.size() == 0) {
				iter.remove();
			}
		}
	}

	@Override
	protected void removeEmptyFields() {
		// After the base step, the tests run in a fixed order and the first one that fires clears
		// the result; later tests are not run. The tests can assume that fieldMap holds at least
		// two entries after hasMultipleEntries passes.
		super.removeEmptyFields();
		dumpResults();
		if (killByIllContent()) {
			clearState();
		} else if (!hasMultipleEntries()) {
			clearState();
		} else if (killByLeaveOver()) {
			clearState();
		} else if (killByUserName()) {
			clearState();
		} else if (killByUserNumber()) {
			clearState();
		} else if (killByAddress()) {
			clearState();
		} else if (killByDate()) {
			clearState();
		} else if (killByKey()) {
			clearState();
		} else if (!hasValidKeyPair()) {
			clearState();
		}
	}

	private boolean hasMultipleEntries() {
		return fieldMap.size() > 1;
	}

	/**
	 * Rejects when an amount with a unit is still in currentText, or failing that, when a
	 * bracketed run of five or more digits has more than five characters after it.
	 */
	private boolean killByLeaveOver() {
		boolean isKilled = false;
		Matcher m3 = leaveOverPattern.matcher(currentText);
		if (m3.find()) {
			isKilled = true;
			logKill("KILL by pattern_leave_over_killer: ", m3.group());
		} else {
			Matcher m2 = numberInBracketsPattern.matcher(currentText);
			if (m2.find()) {
				String numberStr = m2.group();
				// For example, in a 40-character text, an 8-character match at 20 leaves 12
				// characters after it, which is more than 5.
				if (currentText.length() - m2.start() - numberStr.length() > 5) {
					isKilled = true;
					logKill("KILL because found numbers its look like user number: ", numberStr);
				}
			}
		}
		return isKilled;
	}

	/**
	 * Accepts when an identifying field (number, name, address or card) sits beside at least one
	 * amount field, or when two or more amount fields exist; amount fields are counted by def key.
	 */
	private boolean hasValidKeyPair() {
		boolean isFeeOk = false;
		int hasFeeKey = 0;

		boolean isIdentifyOk = (fieldMap.containsKey(customerNoKey)
				|| fieldMap.containsKey(meterNoKey)
				|| fieldMap.containsKey(originalMeterNoKey)
				|| fieldMap.containsKey(contractNoKey)
				|| fieldMap.containsKey(userNameKey)
				|| fieldMap.containsKey(addressKey)
				|| fieldMap.containsKey(cardNoKey));
		int count = 0;
		for (Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
			String fieldDefKey = entry.getValue().getKey();
			if (fieldDefKey.equals(feeKey) || fieldDefKey.equals(readingKey) 
					|| fieldDefKey.equals(balanceKey)
					|| fieldDefKey.equals(arrearsKey) 
					|| fieldDefKey.equals(arrearsDurationKey) 
					|| fieldDefKey.equals(rechargeSuccessKey)) {
				hasFeeKey = 1;
				++count;
			}
		}
		isFeeOk = isIdentifyOk && hasFeeKey != 0;
		return isFeeOk || count >= 2;
	}

	private boolean killByUserName() {
		boolean isKilled = false;
		String userNameStr;
		if (fieldMap.containsKey(userNameKey)) {
			RecognizedField userNameValues = fieldMap.get(userNameKey);
			userNameStr = userNameValues.getValues().get(0);
			String hintStr = userNameValues.getHint();
			// The tests run in order: a length of 1 or more than 28, a banned phrase, a lone
			// trailing digit, then the shape test, and last the position test, which is reached
			// only when the name passes the shape test.
			if (userNameStr.length() == 1 || userNameStr.length() > 28) {
				logKill("KILL KEY_USER_NAME : ", userNameStr);
				isKilled = true;
			} else if (namePhrasePattern.matcher(userNameStr).find()) {
				logKill("KILL KEY_USER_NAME by pattern_name_value_killer: ", userNameStr);
				isKilled = true;
			} else if (numberEndPattern.matcher(userNameStr).find()) {
				logKill("KILL KEY_USER_NAME by pattern_single_number_ends_value_killer: ", userNameStr);
				isKilled = true;
			} else if (!looksLikeUserName(userNameStr)) {
				// A value shaped like an address is rejected only when it is shorter than four
				// characters and is not purely letters, digits and hyphens; any other value is
				// rejected unless findSubCategory marked it as translated.
				if (looksLikeAddress(userNameStr)) {
					if(userNameStr.length() < 4 && !alnumPattern.matcher(userNameStr).matches()) {
						isKilled = true;
						logKill("KILL KEY_USER_NAME look like address BUT length less than 4: ", userNameStr);
					}
				} else {
					if (!translatedTag.equals(hintStr)) {
						isKilled = true;
						logKill("KILL KEY_USER_NAME by !isCandidateNameOrSecretName(name): ", userNameStr);
					}
				}
				
			} else if (isNearEnd(userNameKey, 10)) {
				isKilled = true;
				logKill("KILL KEY_USER_NAME by !isNearEndingOfSms(name): ", userNameStr);
			}
		}
		return isKilled;
	}

	private boolean killByUserNumber() {
		boolean isKilled = false;
		String userNumberStr;
		if (fieldMap.containsKey(customerNoKey)) {
			RecognizedField fieldValues = fieldMap.get(customerNoKey);
			userNumberStr = fieldValues.getValues().get(0);
			// Rejected when it has three characters or fewer, has three letters followed by
			// digits, or ends within 10 characters of the end of smsText.
			if (userNumberStr.length() <= 3) {
				isKilled = true;
				logKill("KILL KEY_USER_NUMBER : ", userNumberStr);
			} else if (userNumberPattern.matcher(userNumberStr).find()) {
				isKilled = true;
				logKill("KILL KEY_USER_NUMBER by pattern_user_number_killer: ", userNumberStr);
			} else if (isNearEnd(customerNoKey, 10)) {
				isKilled = true;
				logKill("KILL KEY_USER_NUMBER by !isNearEndingOfSms(number): ", userNumberStr);
			}
		}
		return isKilled;
	}

	private boolean killByAddress() {
		boolean isKilled = false;
		String addressStr;
		if (fieldMap.containsKey(addressKey)) {
			RecognizedField addressValues = fieldMap.get(addressKey);
			addressStr = addressValues.getValues().get(0);
			// Rejected when its length is outside 4 to 28, it holds a banned word, it matches none
			// of the address patterns, or it ends in five or more digits.
			if (addressStr.length() < 4 || addressStr.length() > 28) {
				isKilled = true;
				logKill("KILL KEY_ADDRESS case1 : ", addressStr);
			} else if (addressValuePattern.matcher(addressStr).find()) {
				isKilled = true;
				logKill("KILL KEY_ADDRESS by pattern_address_value_killer: ", addressStr);
			} else if (!looksLikeAddress(addressStr)) {
				isKilled = true;
				logKill("KILL KEY_ADDRESS on !isLookLikeAddress(address): ", addressStr);
			} else if (endsWithLongNumber(addressStr)) {
				isKilled = true;
				logKill("KILL KEY_ADDRESS on !isEndsWithMore4Numbers(address): ", addressStr);
			}
		}
		return isKilled;
	}

	private boolean killByDate() {
		boolean isKilled = false;
		String dateKey, dateStr;
		// Every entry is read, so each one must have at least one value. The date keys are matched
		// by map key, not by def key.
		for (Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
			dateKey = entry.getKey();
			String fieldDefKey = entry.getValue().getKey();
			dateStr = entry.getValue().getValues().get(0);
			if (dateKey.equals(readDateKey) || dateKey.equals(billMonthKey) 
					||dateKey.equals(deadlineKey) ||dateKey.equals(paymentTimeKey) 
					||dateKey.equals(paymentDeadlineKey)) {
				if (legalDatePattern.matcher(dateStr).matches()) {
					isKilled = true;
					logKill("KILL DATE by pattern_legal_date_detector: ", dateStr);
					break;
				}
			}

			if (dateKey.equals(readDateKey) || dateKey.equals(billMonthKey)) {
				// Float division gives the relative position: in a 100-character text, a value
				// first found at 80 gives 0.8 and is rejected. A value not found gives -1, so the
				// ratio is negative and does not reject.
				float valuesPostion = sourceText.indexOf(dateStr);
				float valuePositionPercent = valuesPostion / sourceText.length();
				if(valuePositionPercent > 0.73f) {
					isKilled = true;
					logKill("KILL DATE on valuePositionPercent > 0.73f: ", dateStr);
					break;
				}
				float likePayDeadlinePosition = 0;
				Matcher m = payDeadlinePattern.matcher(sourceText);
				if (m.find()) {
					likePayDeadlinePosition = m.start();
				}
				// A read date that starts exactly where the first payment-deadline phrase starts
				// is taken to be that deadline; a phrase at position 0 is not counted.
				if (likePayDeadlinePosition > 0 && likePayDeadlinePosition == valuesPostion) {
					isKilled = true;
					logKill("KILL DATE on likePayDeadlinePosition == valuePosition: ", dateStr);
					break;
				}
			}
		}

		return isKilled;
	}

	private boolean killByIllContent() {
		boolean isKilled = false;
		// Rejects only when at least three hyphens were joined and fieldMap holds 12 or more
		// entries.
		if (joinCount >= 3) {
			if (fieldMap.size() >= 12) {
				isKilled = true;
				logKill("KILL by isKillByIllSmsContent!");
			}
		}
		return isKilled;
	}

	private boolean killByKey() {
		boolean isKilled = false;
		for (Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
			String key = entry.getKey();
			RecognizedField fieldValues = entry.getValue();
			String defKey = fieldValues.getKey();
			// Any one-character key rejects the message. The dynamic-key test applies only to keys
			// that differ from their def key, which means renamed or composite keys.
			if (key.length() == 1) {
				isKilled = true;
				logKill("KILL key: ", key);
				break;
			}
			if (!key.equals(defKey)) {
				Matcher m = dynamicKeyPattern.matcher(key);
				if (m.find()) {
					isKilled = true;
					logKill("KILL key by pattern_dynamic_key_killer: ", key);
					break;
				}
			}
			// Fee, balance and arrears values, and the hint entry, are kept out of the value test,
			// since amounts may begin or end with range or sign characters.
			if (defKey.equals(feeKey) || defKey.equals(balanceKey) || defKey.equals(arrearsKey) || key.equals(hintKey)) {
				// values of these keys are not checked
			} else {
				String value = fieldValues.getValues().get(0);
				if (valueKillPattern.matcher(value).find()) {
					isKilled = true;
					logKill("KILL value by pattern_value_killer : ", value);
					break;
				}
			}
		}
		return isKilled;
	}

	private boolean looksLikeAddress(String str) {
		// True when any of the three patterns is found anywhere; because of codePattern, three
		// digits in a row are enough.
		return addressPattern.matcher(str).find()
				|| namePattern.matcher(str).find()
				|| codePattern.matcher(str).find();
	}

	private boolean isNumberLike(String result) {
		boolean isUserNumber = false;
		// The whole value must match, as in "123456" or "AB-1234".
		if (valuePattern.matcher(result).matches()) {
			isUserNumber = true;
		}
		return isUserNumber;
	}

	private boolean endsWithLongNumber(String addressStr) {
		boolean result = false;
		// For example "幸福路12345" ends in five digits and is rejected as an address.
		if(longNumberPattern.matcher(addressStr).matches()) {
			result  = true;
		}
		return result;
	}

	private boolean looksLikeUserName(String str) {
		boolean isLookLikeUserName = false;
		// step1. split string
		splitListBuf.clear();
		// The value is split on the separators, and the pieces are kept only when there are two or
		// more of them.
		String[] split = str.split(separatorPattern.pattern());
		if (split != null && split.length > 1) {
			splitListBuf.addAll(Arrays.asList(split));
		}

		// step2. use split regex
		if (splitListBuf.size() == 0) {
			// Takes the code after a Chinese run as one piece and removes it from the value,
			// leaving the Chinese part to be tested.
			Matcher m = chineseThenCodePattern.matcher(str);
			if (m.find()) {
				String userNameStr = m.group(2);
				str = str.replace(userNameStr, "");
				splitListBuf.add(userNameStr);
				logDebug("isLookLikeUserName(): split1 pattern = ", chineseThenCodePattern.pattern());
				logDebug("isLookLikeUserName(): split1 group = ", userNameStr);
			}
		}
		if (splitListBuf.size() == 0) {
			// Takes the Chinese run after a code as one piece and removes it from the value,
			// leaving the code part to be tested.
			Matcher m = codeThenChinesePattern.matcher(str);
			if (m.find()) {
				String userNameStr = m.group(2);
				str = str.replace(userNameStr, "");
				splitListBuf.add(userNameStr);
				logDebug("isLookLikeUserName(): split2 pattern = ", codeThenChinesePattern.pattern());
				logDebug("isLookLikeUserName(): split2 group = ", userNameStr);
			}
		}
		if (splitListBuf.size() == 0) {
			// The last unit match wins: for "A区3单元502**" the piece is "**" and the value becomes
			// "A区3单元502", and "**" then passes the masked-name test.
			String getLastUnitMatchGroup = null;
			int lastPos = -1;
			Matcher m = unitPattern.matcher(str);
			while (m.find()) {
				lastPos = m.start();
				getLastUnitMatchGroup = m.group();
			}
			if (lastPos >= 0 && getLastUnitMatchGroup != null) {
				String maybeUserNameStr = str.substring(lastPos + getLastUnitMatchGroup.length());
				splitListBuf.add(maybeUserNameStr);
				str = str.substring(0, lastPos + getLastUnitMatchGroup.length());
				logDebug("isLookLikeUserName(): split3 pattern = ", unitPattern.pattern());
				logDebug("isLookLikeUserName(): split3 maybeUserName = ", maybeUserNameStr);
			}
		}
		
		logDebug("isLookLikeUserName(): value = ", str);
		logDebug("isLookLikeUserName(): stringList = ", splitListBuf);
		
		// step3. use regex to filter string
		if (isCandidateName(str)) {
			isLookLikeUserName = true;
			logDebug("isLookLikeUserName(): isCandidateNameOrSecretName(tempValue) = ", isLookLikeUserName);
		} else {
			Iterator<String> iterator = splitListBuf.iterator();
			while (iterator.hasNext()) {
				String value = iterator.next();
				if (isCandidateName(value)) {
					isLookLikeUserName = true;
					logDebug("isLookLikeUserName(): isCandidateNameOrSecretName(", value, ") = ", isLookLikeUserName);
					break;
				}
			}
		}

		return isLookLikeUserName;
	}

	/**
	 * A position of 0 means the old key's position is kept.
	 */
	private void relabelEntry(String fromKey, String toKey, String defKey,
			String replace) {
		relabelEntry(fromKey, toKey, defKey, replace, 0);
	}

	private void relabelEntry(String fromKey, String toKey, String defKey,
			String replace, Integer relaceIndex) {
		relabelEntry(fromKey, toKey, defKey, replace, null, relaceIndex);
	}

	private void relabelEntry(String fromKey, String toKey, String defKey,
			String replace, String hintStr, Integer relaceIndex) {
		// Builds a new field whose only value is replace, with the given def key, display key and
		// hint.
		List<String> usrvalues = new ArrayList<String>(1);
		usrvalues.add(replace);
		RecognizedField fieldValues = new RecognizedField(defKey, toKey,
				usrvalues, true, false, "", 1);
		fieldValues.setHint(hintStr);
		relabelEntry(fromKey, toKey, defKey, fieldValues, relaceIndex);
	}

	private void relabelEntry(String fromKey, String toKey, String defKey,
			RecognizedField fieldValues, Integer replacePos) {
		// Any entry already stored under toKey is replaced. A nonzero replacePos is stored as the
		// new position; 0 moves the old key's position to the new key instead, so 0 can never be
		// set as an explicit position.
		if (defKey != null) {
			fieldValues.setKey(defKey);
		}
		fieldMap.remove(fromKey);
		fieldMap.put(toKey, fieldValues);

		Map<String, Integer> counts = result.getCounts();
		Integer index = replacePos != 0 ? replacePos : counts.remove(fromKey);
		if (index != null) {
			counts.put(toKey, index);
		}
	}

	private boolean isCandidateName(String value) {
		boolean result = false;
		// Falls back to a whole-value match of a masked name when isPersonName rejects the value.
		result = isPersonName(value);
		if(result == false) {
			if(starPattern.matcher(value).matches()) {
				result = true;
			}
		}
		return result;
	}

	private boolean isNearEnd(String key, int i) {
		RecognizedField fieldValues = fieldMap.get(key);
		String value = fieldValues.getValues().get(0);
		// Only the first occurrence counts; a value found at offset 0 or not at all is never near
		// the end. With a 50-character smsText and a 5-character value at 38, the end at 43 is at
		// least 40, so the value is near the end.
		int valueStartOffset = smsText.indexOf(value);
		if (valueStartOffset > 0) {
			if (valueStartOffset + value.length() >= smsText.length() - i) {
				return true;
			}
		}
		return false;
	}
		
	private void logDebug(Object ... msgs) {
		// Prints the arguments joined with no separator, followed by a newline.
		if(verbose) {
			for(Object msg : msgs) {
				System.out.print(msg.toString());
			}
			System.out.println("");
		}
	}
	
	private void logKill(String ... msgs) {
		if(errorLog) {
			for(String msg : msgs) {
				System.err.print(msg);
			}
			System.err.println("");
		}
	}
	
	private void dumpResults() {
		// Prints each entry with its def key, values and any hint.
		if(verbose) {
			System.out.println("------------------------ result object -------------------------");
			for (Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
				String key = entry.getKey();
				RecognizedField fieldValues = entry.getValue();
				String fieldDefKey = fieldValues.getKey();
				System.out.println("Key-Value:  " + key + " (def-key: " + fieldDefKey + ") : " + fieldValues.getValues().toString());
				
				if(fieldValues.getHint() != null) {
					System.out.println("      tag:  " + fieldValues.getHint());
				}
				System.out.println(" ");
			}
		}
	}
	
	/**
	 * Holds renamed entries and their positions until flushTo. A second entry staged under the
	 * same key replaces the first.
	 */
	static class PendingEntries {
		public PendingEntries() {}
		
		Map<String, RecognizedField> entries = new HashMap<String, RecognizedField>();
		Map<String, Integer> integers = new HashMap<String, Integer>();
		
		public void addEntry(String key, RecognizedField fieldValues, Integer pos) {
			// The new key becomes the field's show text, so the display label follows the rename.
			fieldValues.setShowText(key);
			entries.put(key, fieldValues);
			integers.put(key, pos);
		}
		
		public void flushTo(Map<String, RecognizedField> fieldMap, 
				Recognition result) {
			// Entries copied in replace any fieldMap entries with the same key. Both maps are then
			// emptied, so a later flush adds nothing again.
			fieldMap.putAll(entries);
			result.getCounts().putAll(integers);
			
			entries.clear();
			integers.clear();
		}
	}
	
}
