/*
 * Classifies one text message for a configured category and extracts named fields from it, using
 * regular expressions read from RegexSplitter.settings under keys that start with the category
 * key. parse is the entry point: it resets the per-message state and rejects blocked codes,
 * messages without a known keyword, and filter matches. It then takes the first matching
 * subcategory, runs that subcategory's extractors over a working copy of the text, trims and
 * filters the fields found, and orders them into the Recognition. Extraction blanks each consumed
 * span with spaces of equal length, so later patterns cannot match it again and offsets stay
 * comparable. Per-message state lives in instance fields, so one parse must finish before the next
 * one starts.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsParser implements Serializable {

	/**
	 * Codes listed here make parse return an empty Recognition before any category is set.
	 */
	protected List<String> blockedWords = new LinkedList<>();
	/**
	 * When non-empty, a message passes only if one of its bracket tags equals an entry or the text
	 * starts, optionally after "[", with one; entries go into a regex unescaped.
	 */
	protected Set<String> knownWords = new HashSet<String>();
	protected String title;
	protected String remark;
	/**
	 * A blank value disables the filter; otherwise any find in the working text rejects the
	 * message.
	 */
	protected String filterPattern = "";
	protected String categoryKey;
	/**
	 * Untouched input of the current parse; appearsInText searches this, not the blanked working
	 * copy.
	 */
	protected String smsText;
	/**
	 * Snapshot of the working text after prepare has run and before extraction blanks anything.
	 */
	protected String originalText;
	/**
	 * Working copy that prepare may edit and that extractFields and extractMatches overwrite as
	 * they consume spans.
	 */
	protected String currentText;
	protected List<String> tags;
	/**
	 * Replaced by a fresh Recognition on each parse.
	 */
	protected Recognition result;
	/**
	 * 缓存Map
	 */
	protected Map<String, RecognizedField> fieldMap;
	private static final long serialVersionUID = -5809782578272943911L;

	public SmsParser(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	// 供子类覆盖的预处理
	protected void prepare() {
	}

	/**
	 * fieldMap stays null until extractFields assigns it, so this needs extraction to have run
	 * first.
	 */
	protected void clearState() {
		fieldMap.clear();
		result.getCounts().clear();
		result.setCategory(null);
		result.setSubCategory(null);
	}

	protected void checkFields() {
		for (Map.Entry<String, RecognizedField> entry : fieldMap.entrySet()) {
			if (entry.getValue().getKey() == null) {
				System.out.println(getClass().getName() + ":" + entry.getValue().getKey() + " not exist!");
			}
			if (!entry.getValue().isEditable()) {
				// Non-editable fields keep only their first value; subList(0, 1) needs at least
				// one value, and fields built by extractFields and addField always have one.
				entry.getValue().setValues(entry.getValue().getValues().subList(0, 1));
			}
		}
	}

	/**
	 * Drops fields flagged not visible; if reading the flag throws, the entry is printed and kept.
	 */
	protected void removeEmptyFields() {
		Iterator<Map.Entry<String, RecognizedField>> iterator = fieldMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, RecognizedField> entry = iterator.next();
			try {
				if (!entry.getValue().isVisible()) {
					iterator.remove();
				}
			} catch (Exception e) {
				System.out.println(entry);
			}
		}
	}

	protected void selectByCategory(SmsMessage addressItem) {

		// With no fields, the method returns without calling setResults or choosing a subtitle.
		if (fieldMap.size() == 0) {
			return;
		}

		Map<String, RecognizedField> fields = fieldMap;
		TreeMap<Integer, String> map = result.getIndexedValues();
		Map<String, RecognizedField> resultValues = new LinkedHashMap<>();
		Map<String, Integer> values = result.getCounts();

		// Re-indexes each key at its latest offset; fillResult sets the subcategory during parse,
		// and clearState nulls it, which skips this step.
		if (values != null && result.getSubCategory() != null) {
			for (Map.Entry<String, Integer> entry : values.entrySet()) {
				map.put(entry.getValue(), entry.getKey());
			}
		}

		// With "none", every field comes out in offset order, and fields without an offset (such
		// as ones from addField) follow under their show text. Example: index {3:"b", 10:"a"}
		// yields b, then a.
		if (addressItem.getDistrict().equals("none")) {
			Map<String, RecognizedField> fields2 = new HashMap<>(fields);
			for (Map.Entry<Integer, String> entry : map.entrySet()) {
				String key = entry.getValue();
				if (fields2.containsKey(key)) {
					resultValues.put(key, fields2.get(key));
					fields2.remove(key);
				}
			}
			if (fields2.size() != 0) {
				for (Map.Entry<String, RecognizedField> entry : fields2.entrySet()) {
					RecognizedField field = entry.getValue();
					resultValues.put(field.getShowText(), field);
				}
			}
		} else {
			// Otherwise district is a comma-separated list that decides both which fields survive
			// and their order; keys absent from fieldMap are skipped.
			for (String k : addressItem.getDistrict().split(",")) {
				RecognizedField cv = fields.get(k);
				if (cv != null) {
					resultValues.put(k, cv);
				}
			}
		}

		// 城市名
		for (String k : addressItem.getCity().split(",")) {
			// The first key in the comma-separated city list that exists becomes the subtitle.
			RecognizedField cv = fields.get(k);
			if (cv != null) {
				result.setSubTitle(cv);
				break;
			}
		}

		// Prunes the offset index to keys that made it into the results, so the fallback below
		// picks the earliest kept field.
		Iterator<Map.Entry<Integer, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, String> entry = iterator.next();
			if (!resultValues.containsKey(entry.getValue())) {
				iterator.remove();
			}
		}

		// When no city key matched, the field at the smallest remaining offset becomes the
		// subtitle.
		if (null == result.getSubTitle() && map.size() > 0) {
			result.setSubTitle(fields.get(map.firstEntry().getValue()));
		}
		result.setResults(resultValues);
	}

	// 用空格拼接非空字符串
	protected String join(String... values) {
		// Example: join("a", null, "b") gives "a b"; all-null arguments give "".
		StringBuilder sb = new StringBuilder();
		for (String s : values) {
			if (null != s) {
				if (sb.length() > 0)
					sb.append(" ");
				sb.append(s);
			}
		}
		return sb.toString();
	}

	// 是否为空
	protected boolean anyNotEmpty(List<String>... lists) {
		boolean rv = false;
		for (List<String> list : lists) {
			// CollectionCheck.isNotEmpty is used to test each list.
			rv = rv || CollectionCheck.isNotEmpty(list);
		}
		return rv;
	}

	// index 是否越界
	protected String itemAt(List<String> list, Integer i) {
		// Returns null for an empty list or an index at or past the size; the index must not be
		// negative.
		return CollectionCheck.isNotEmpty(list) && i < list.size() ? list.get(i) : null;
	}

	public List<String> toList(String... ss) {
		// Null arguments are dropped, so toList(null, "x") returns ["x"].
		List<String> rv = new LinkedList<String>();
		for (String s : ss) {
			if (s != null) {
				rv.add(s);
			}
		}
		return rv;
	}

	private boolean isBlocked(String code) {
		if (blockedWords.contains(code)) {
			return true;
		}
		return false;
	}

	private boolean matchesFilter() {
		if (filterPattern.trim().isEmpty()) {
			return false;
		}
		// The pattern is compiled on every call, and find searches anywhere, so an unanchored
		// filter rejects on any substring hit.
		Matcher matcher = Pattern.compile(filterPattern).matcher(currentText);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	// 获取签名中的关键字
	private List<String> extractBracketTags() {
		List<String> r = new LinkedList<>();
		// Leading tag: "[" at position 0, then the shortest run of 2 to 8 characters before a "]".
		// Example: "[AB]hello" yields "AB".
		Matcher matcher1 = Pattern.compile("^\\[(.{2,8}?)]").matcher(currentText);
		// The trailing tag must end the text and may not contain "]"; when both tags are found,
		// the leading one comes first.
		Matcher matcher2 = Pattern.compile("\\[([^\\]]{2,8}?)]$").matcher(currentText);
		if (matcher1.find()) {
			r.add(matcher1.group(1));
		}
		if (matcher2.find()) {
			r.add(matcher2.group(1));
		}
		return r;
	}

	// 是否以已知关键字开头
	private boolean matchesKnownWord(String sms) {
		// Joins all known words into one alternation without escaping, so regex metacharacters in
		// a word act as syntax.
		StringBuilder sb = new StringBuilder();
		for (String word : knownWords) {
			sb.append("|" + word);
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		// Matches a known word at the very start, with or without an opening bracket; the closing
		// bracket is optional.
		String pattern = "^\\[?(" + sb.toString() + ")\\]?";
		Matcher matcher = Pattern.compile(pattern).matcher(sms);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	// 是否关键字
	private boolean hasKnownKeyword() {
		// An empty keyword set lets every message pass.
		if (knownWords.size() == 0) {
			return true;
		}
		boolean found = false;
		for (String s : tags) {
			if (knownWords.contains(s)) {
				found = true;
			}
		}
		// Either a matching tag or a known word at the start is enough.
		if (matchesKnownWord(currentText)) {
			return true;
		}
		return found;
	}

	// 分类
	private SmsMessage findSubCategory() {
		// Subcategories are numbered from 1 to the configured size; the size is parsed again on
		// every loop test, and a non-numeric value throws NumberFormatException.
		for (int i = 1; i <= Integer
				.valueOf(RegexSplitter.settings.convert(categoryKey + "#subCategorySize")); i++) {
			String sub = RegexSplitter.settings
					.convert(categoryKey + "#subCategory#" + i);
			// Each entry needs at least six "##" parts; the first part, after resolveTemplate, is
			// the regex tried against the working text.
			String[] subs = sub.split("##");
			SmsMessage addressItem = new SmsMessage(subs[0], subs[1], subs[2], subs[3], subs[4], subs[5]);
			// 判断出什么子类别
			Pattern pattern = Pattern.compile(RegexSplitter.resolveTemplate(addressItem.getName(), categoryKey));
			Matcher match = pattern.matcher(currentText);
			// The first match in index order wins, so earlier entries take priority.
			if (match.find()) {
				return addressItem;
			}
		}
		return null;
	}

	// 结果
	private void fillResult(SmsMessage addressItem, Recognition result) {
		// The same code fills both subcategory and title, while the getProvince part becomes the
		// result code.
		result.setSubCategory(addressItem.getCode());
		result.setTitle(addressItem.getCode());
		result.setCode(addressItem.getProvince());
	}

	// 对字段进行拆分对应
	private List<RecognizedField> parseFields(CountedItem countedItem) {

		List<RecognizedField> fields = new LinkedList<>();
		// Parameters are ":"-separated, each "textKey[@group[@type]]". Example: "n@2:p@3@1,2"
		// reads n from group 2, and reads p from group 3 with type "1,2".
		String[] params = countedItem.getCode().split(":");
		for (int i = 0; i < params.length; i++) {
			String[] codeArray = params[i].split("@");
			String text = RegexSplitter.settings.convert(categoryKey + "#" + "text#" + codeArray[0]);
			String type = "";
			// Without "@", the parameter at position i reads capture group i + 1.
			Integer limit = i + 1;
			String[] item = text.split("##");
			// The text setting needs three "##" parts: visible flag, editable flag, field key.
			String key = item[2];
			switch (codeArray.length) {
			case 2:
				limit = Integer.valueOf(codeArray[1]);
				break;
			case 3:
				limit = Integer.valueOf(codeArray[1]);
				type = codeArray[2];
			}
			// Boolean.valueOf is true only for "true" in any case, so any other text makes the
			// field invisible or non-editable.
			fields.add(new RecognizedField(key, "", new LinkedList<String>(), Boolean.valueOf(item[0]), Boolean.valueOf(item[1]),
					type, limit));
		}
		return fields;
	}

	// 按分组序号拼接键名
	private String buildValue(String text, String value, Matcher matcher) {
		// Blank text keeps value as the key; otherwise the listed groups are concatenated.
		// Example: "1,3" with groups "AB" and "CD" gives "ABCD"; a group that did not match
		// appends "null".
		StringBuilder sb = new StringBuilder(value);
		String[] texts = text.split(",");
		if (TextUtils2.isBlank(text)) {
			return sb.toString();
		}
		sb.setLength(0);
		for (String s : texts) {
			sb.append(matcher.group(Integer.valueOf(s)));
		}
		return sb.toString();
	}

	// 对字段进行提取
	private CountedItem parseExtractor(String strings) {
		CountedItem countedItem;
		// Two parts give a name and a template; four parts add an integer and a flag; three parts
		// throw on s[3].
		String[] s = strings.split("##");
		if (s.length == 2) {
			countedItem = new CountedItem(s[0], RegexSplitter.resolveTemplate(s[1], categoryKey));
		} else {
			countedItem = new CountedItem(s[0], RegexSplitter.resolveTemplate(s[1], categoryKey), Integer.valueOf(s[2]), Boolean.valueOf(s[3]));
		}
		return countedItem;
	}

	// 提取Fields位置信息
	public void extractFields(SmsMessage addressItem) {

		Map<String, RecognizedField> maps = new HashMap<>();
		Map<String, Integer> values = new HashMap<>();
		TreeMap<Integer, String> map = new TreeMap<>();
		// Extractor names are comma-separated, trimmed, and run in list order.
		String[] codes = addressItem.getStreet().split(",");

		// 循环遍历便利出每个字段对象
		for (String code : codes) {
			// 获取对象模板
			String strings = RegexSplitter.settings.convert(categoryKey + "#extractor#" + code.trim());
			CountedItem item = parseExtractor(strings);
			List<RecognizedField> fields = parseFields(item);
			boolean exists = true;
			// exists stays true only when every field key of this extractor was already found by
			// an earlier one, or when it has no fields.
			for (RecognizedField field : fields) {
				if (!maps.containsKey(field.getKey())) {
					exists = false;
				}
			}
			// 对象模版是否执行
			if (exists && !item.isEnabled()) {
				// Such an extractor is skipped unless its enabled flag is set.
				continue;
			}

			// The Matcher keeps this snapshot of the text, so blanking below reassigns currentText
			// while the remaining finds still scan the snapshot.
			Matcher matcher = Pattern.compile(item.getName()).matcher(currentText);
			// 输入提示
			if (DebugConfig.verbose) {
				System.out.println(">> " + code + ": " + matcher.pattern().pattern());
			}
			boolean printed = false;
			while (matcher.find()) {

				if (DebugConfig.verbose) {
					if (!printed) {
						printed = !printed;
						System.out.println("▊   sms:" + currentText);
					}
				}

				for (RecognizedField field : fields) {
					// getLimit serves as the group index; a group that did not match adds nothing
					// for that field.
					if (null == matcher.group(field.getLimit())) {
						continue;
					}
					String value = matcher.group(field.getLimit()).trim();
					// Offset in the message: match start plus the value's position inside the
					// trimmed match. Example: a match at 5 reading "x ab" with value "ab" gives 7.
					Integer start = matcher.start() + matcher.group().trim().indexOf(value);
					String key = buildValue(field.getPattern(), field.getKey(), matcher);
					field.setShowText(key);

					// A repeated key appends its value; the recorded offset only moves forward,
					// and the old index entry stays beside the new one.
					if (maps.containsKey(key)) {
						maps.get(key).getValues().add(value);
						if (values.get(key) < start) {
							values.put(key, start);
							map.put(start, key);
						}
					} else {
						// The first sighting stores a new field under the built key.
						List<String> values2 = new LinkedList<>();
						values2.add(value);
						maps.put(key, new RecognizedField(field.getKey(), key, values2, field.isVisible(),
								field.isEditable(), field.getPattern(), field.getLimit()));
						values.put(key, start);
						map.put(start, key);
					}
				}

				// 获取要抹去的文本
				String part = matcher.group(item.getCount());
				// 用空格替换已提取的文本
				if (!TextUtils2.isBlank(part)) {
					// The group chosen by the extractor's count is replaced everywhere by equally
					// long spaces, so later extractors skip it and offsets stay aligned.
					currentText = currentText.replace(part, spacesOf(part));
					// Brackets or parentheses now enclosing only spaces become spaces too, keeping
					// the length: "[  ]" becomes four spaces.
					currentText = currentText.replaceAll("(?:[\\[\\(]( +)[\\]\\)])", " $1 ");
				}
				// 剩余信息
				if (DebugConfig.verbose) {
					for (int i = 0; i <= matcher.groupCount(); i++) {
						System.out.println("▊   group" + i + ":" + matcher.group(i));
					}
					System.out.println("▊   sms:" + currentText);
					System.out.println("");
				}
			}
			if (DebugConfig.verbose) {
				System.out.println("");
			}
		}

		// 赋值缓存
		fieldMap = maps;
		// fieldMap, the counts and the index are replaced, not merged, so addField and
		// getFieldValues must come after this.
		result.setCounts(values);
		result.setIndexedValues(map);
	}

	/**
	 * Example: "abc" gives three spaces; empty input gives "".
	 */
	private String spacesOf(String input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < input.length(); i++)
			sb.append(" ");
		return sb.toString();
	}

	protected List<String> getFieldValues(String key) {
		// An absent key yields null rather than an empty list.
		if (fieldMap.containsKey(key)) {
			return fieldMap.get(key).getValues();
		}
		return null;
	}

	public void addField(String key, String[] patterns) {
		// Pattern matches run first and cut their text away, so splitWords no longer sees it; an
		// empty union leaves fieldMap unchanged, otherwise the key is overwritten.
		Set<String> set = extractMatches(patterns);
		Set<String> words = splitWords();
		words.addAll(set);
		if (words.size() > 0) {
			List<String> values = new LinkedList<>(words);
			RecognizedField field = new RecognizedField(key, values);
			fieldMap.put(key, field);
		}
	}

	public boolean isProvinceName(String input) {
		String provinceNames = "浙江|安徽|福建|江西|湖南|山东|河南|内蒙古|湖北|宁夏|新疆|广东|西藏|青海|广西|四川|河北|贵州|山西|云南|辽宁|陕西|吉林|甘肃|黑龙江|青海|江苏|台湾|海南";
		// Whole-string match, so only an exact province string qualifies.
		Pattern pattern = Pattern.compile(provinceNames);
		Matcher matcher = pattern.matcher(input);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	public boolean startsWithProvince(String input) {
		// The trailing .* lets any text follow the province.
		String provinceNames = "(浙江|安徽|福建|江西|湖南|山东|河南|内蒙古|湖北|宁夏|新疆|广东|西藏|青海|广西|四川|河北|贵州|山西|云南|辽宁|陕西|吉林|甘肃|黑龙江|青海|江苏|台湾|海南).*";
		Pattern pattern = Pattern.compile(provinceNames);
		Matcher matcher = pattern.matcher(input);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	public Set<String> extractMatches(String[] values) {

		Set<String> set = new LinkedHashSet<>();

		for (String value : values) {

			// Every pattern needs group 1; each match's group 1 is trimmed and the whole match is
			// cut from the working text.
			Matcher matcher = Pattern.compile(value).matcher(currentText);
			while (matcher.find()) {
				String key = matcher.group(1).trim();

				// 中文处理
				if (key.matches("[\\u4E00-\\u9FFF].*")) {
					// 判断是否存在
					if (RegexSplitter.names.contains(key.substring(0, 1))
							|| (key.length() > 1 && RegexSplitter.names.contains(key.substring(0, 2))))
						set.add(key);
				} else { // 英文不处理
					// Non-CJK keys drop " MR" or " MS", so "ABC MS" becomes "ABC".
					set.add(key.replaceAll(" M[RS]", ""));
				}
				// replace removes every occurrence of the match, while the matcher keeps scanning
				// its original input.
				currentText = currentText.replace(matcher.group(), "");
			}
		}

		return set;
	}

	/**
	 * 获取姓名列表
	 * 
	 * @return Set<String>
	 */
	public Set<String> splitWords() {
		Set<String> set = new LinkedHashSet<>();
		// The delimiters are single punctuation characters or a fixed set of phrases; the pieces
		// between them are the name candidates.
		String swords = "(?:[\\\\ ,\\.\\[\\]\\(\\)/:;!|'<>\\-\"]|(?:为)?您|[请你等](?:凭)?|[已改][为购订]|妥|[乘旅]客(?:姓名)?|[乘登][机车]人|先生|女士|预[定订]|乘坐|"
				+ "已?[退机免客出]票[时费]?|谢谢|成人票?|婴儿|儿童|已?成功|已为|改签|身份(?:未验证)?|五日|票号|核对|购买|携带|填写|使用|授权|提醒|商务舱|经济舱|"
				+ "火车票(?:达人)?|订单|申请|客官|行程[单]?|将对|操作|[将所]乘坐|需在|已?改期|原来|(?:尚未)?支付|开始|九元|微信|ALIPAY)";
		// 取消掉串连在一起的词语
		String[] words = this.currentText.split(swords);
		for (int i = 0; i < words.length; i++) {
			// Candidates pass isPersonName first, then a second pass removes noise words.
			if (isPersonName(words[i])) {
				set.add(words[i]);
			}
		}
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String value = iterator.next();
			if (isNoiseWord(value)) {
				iterator.remove();
			}
		}
		return set;
	}

	/**
	 * 验证是否是人名
	 * 
	 * @param inputString 输入文本
	 * @return boolean
	 */
	public boolean isPersonName(String inputString) {
		// Only candidates of 2 to 4 characters qualify.
		if (inputString.length() > 4 || inputString.length() < 2) {
			return false;
		}
		// A fixed list of endings accepts the string before the CJK and surname checks.
		String specialString = ".*(卓玛|央吉|拉姆|本玛|尼玛|泽仁|志玛|曲措|降措|达哇)";
		Pattern pattern = Pattern.compile(specialString);
		Matcher matcher = pattern.matcher(inputString);
		if (matcher.matches()) {
			return true;
		}
		// Otherwise every character must lie within U+4E00–U+9FFF.
		specialString = "[\\u4E00-\\u9FFF]+";
		pattern = Pattern.compile(specialString);
		matcher = pattern.matcher(inputString);
		if (!matcher.matches()) {
			return false;
		}
		// 判断是否存在
		if (RegexSplitter.names.contains(inputString.substring(0, 1)) && inputString.length() <= 3) {
			return true;
		} else if (RegexSplitter.names.contains(inputString.substring(0, 2)) && inputString.length() <= 4) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isNoiseWord(String word) { // 噪音词 noise words

		// The trailing .* makes this a prefix test: a word starting with any listed fragment
		// counts as noise.
		String swords = "(?:车[站次票]|关[于注闭联]|单[号程]|姓名|由[此于]|原[定因订谅购]|[今明][天日]|时间|公[司众斤里]|安[排检全]|成功|[火开]车|计划|代(?:理|金券|泊车)|补班|保[护险单留证障]|游客|查[阅验收]|[东海]航|吉祥|南[站航]|支付|查[看询]|周[一二三四五六日]|美[团国]"
				+ "|占座|订单|官网|华[夏信]|钱财|随机|信息|开售|那么|全[价程]|厚爱|银行卡|商[家务旅](?:网)?|来拿|高[雄端]|吉隆坡|乐享|使用|阳光|火柴|原计划|台州|未[能]|未保护|降落|普通|铁友网?|万顺通|海拉尔|万游网|依照|位置|管家|普吉|权利|建[议设]|奥凯|浦东|全部|元[整]|刚[刚才]|班机座位|左右|都赔付|方式|万象|凌晨|余[额款]|先[到至]|强顺达|金鹿|沈阳|银川|开票|原中正|封顶|开头|经停|问[询讯]台|从(?:家飞|机场)|群号|贵处|及时|及航班|及动态|国籍|ALIPAY).*";

		Pattern pattern = Pattern.compile(swords);
		if (pattern.matcher(word).matches()) {
			return true;
		}
		// Exact-match list with no wildcard.
		swords = "(?:张三|户名|铁旅|藏航空|游世界|方便网|桃園)";
		pattern = Pattern.compile(swords);
		if (pattern.matcher(word).matches()) {
			return true;
		}
		if (isProvinceName(word)) {
			return true;
		}
		if (knownWords.contains(word)) {
			return true;
		}
		if (isCityName(word)) {
			return true;
		}
		if (isStationName(word)) {
			return true;
		}
		List<String> r = RegexSplitter.collectSuffixMatches(word, RegexSplitter.blackNameModel);
		// Noise if a blackNameModel suffix matches and its first hit is not in whiteNames.
		if (r.size() > 0 && !RegexSplitter.whiteNames.contains(r.get(0))) {
			return true;
		}
		if (appearsInText(word)) {
			return false;
		}
		return false;
	}

	private boolean appearsInText(String word) {
		// The word goes in unescaped and must have a non-CJK, non-letter character on both sides,
		// so a word at the very start or end does not match.
		Pattern pattern = Pattern.compile("[^\\u4E00-\\u9FFFA-Za-z]" + word + "[^\\u4E00-\\u9FFFA-Za-z]");
		if (pattern.matcher(smsText).find()) {
			return true;
		}
		return false;
	}

	public boolean isKnownCode(String code) {
		// Spaces, hyphens and plus signs are stripped, so "12-3 4" is compared as "1234".
		String codeString = code.replace(" ", "").replace("-", "").replace("+", "");
		if (RegexSplitter.blackNumbers.contains(codeString)) {
			return true;
		}
		Iterator<String> iterator = RegexSplitter.blackNumbers.iterator();
		while (iterator.hasNext()) {
			String value = iterator.next();
			// A blacklisted entry anywhere inside the normalized code also counts.
			if (codeString.contains(value)) {
				return true;
			}
		}
		return false;
	}

	public boolean containsBlockedPhrase(String sms) {
		for (String phrase : RegexSplitter.blackAddresses) {
			// A plain substring test; the first hit returns.
			if (sms.contains(phrase)) {
				return true;
			}
		}
		return false;
	}

	private boolean isCityName(String word) {
		// Needs both a prefix and a suffix hit in stations; the exclusion literal is tested with
		// contains, so any substring of it is excluded too.
		if (RegexSplitter.collectPrefixMatches(word, RegexSplitter.stations).size() > 0
				&& RegexSplitter.collectSuffixMatches(word, RegexSplitter.stations).size() > 0
				&& !"邵东,卫星,向阳".contains(word)) {
			return true;
		}
		return false;
	}

	private boolean isStationName(String word) {
		if (RegexSplitter.collectPrefixMatches(word, RegexSplitter.flightCities).size() > 0
				&& RegexSplitter.collectSuffixMatches(word, RegexSplitter.flightCities).size() > 0) {
			return true;
		}
		return false;
	}

	protected boolean containsAnyKey(String s, Map<String, RecognizedField> fieldMap) {
		boolean rv = false;
		// Keys are comma-separated; the loop stops at the first one present.
		for (String k : s.split(",")) {
			if (fieldMap.containsKey(k)) {
				rv = true;
				break;
			}
		}
		return rv;
	}

	protected boolean equalsAny(String s, String... values) {
		boolean rv = false;
		for (String v : values) {
			// equals is called on each candidate, so a null s gives false, and no candidates give
			// false.
			if (v.equals(s)) {
				rv = true;
				break;
			}
		}
		return rv;
	}

	public Recognition parse(String code, String smsText) {

		// Both copies start as the raw input, and tags are read before anything is blanked.
		this.smsText = smsText;
		currentText = smsText;
		tags = extractBracketTags();
		result = new Recognition();

		// A rejected message returns a Recognition with no category.
		if (isBlocked(code) || !hasKnownKeyword() || matchesFilter()) {
			return result;
		}

		result.setCategory(categoryKey);

		// 预处理
		prepare();

		originalText = currentText;
		// 分类查询
		SmsMessage addressItem = findSubCategory();
		// With no subcategory match, the result carries only its category.
		if (addressItem == null) {
			return result;
		}
		// 设置分类信息
		fillResult(addressItem, result);
		// 获取待删除的相关数据
		extractFields(addressItem);

		// Order matters: checkFields trims values, removeEmptyFields drops invisible fields, and
		// only then does selectByCategory order what remains.
		checkFields();
		removeEmptyFields();
		selectByCategory(addressItem);

		return result;
	}
}
