/*
 * Cleans and checks data-plan SMS extraction results. The constructor registers noise regexes and
 * a sender pattern with the base class. extractCore drops a "其中" breakdown tail that lists more
 * than two data sizes. refine prunes network-generation values, trailing or nested labels and
 * shorter deadline values from the field map. checkCustom rejects maps that leave amounts
 * uncaptured, hold no data figure, or repeat package names, key runs or long keys; repeated labels
 * are looked up as the base key followed by one, two or more trailing spaces.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataPlanParser extends TextAnalyzer {

    /**
     * Most entries cut from a cue word to the end of the text, and "如您" removes only itself. One
     * entry removes runs of spaces that have no digit on either side. The last removes
     * parenthesized asides, except those after 本机 or 上网流量包, those starting with 用户号码 or 剩余, and
     * those followed by 客户.
     */
    private static final String[] NOISE_REGEXES = new String[] { 
        "参考.*$", "了解.*$", "关注.*$", "恭喜.*$", 
        "避免.*$", "详细.*$", "详情(?!\\]).*$", "请发.*$", 
        "(?<!话费信息)如下.*$", "您可.*$", "推荐.*$", "编辑.*$", 
        "点击.*$", "\\.您上月.*$", "查询.*$", "更多.*$", "一,.*$", 
        "如您", "建议.*$", "(?:http|\\.cn|\\.com).*$", "欢迎.*$", 
        "登[陆录].*$", "将按.*$", "是您.*$", "当您.*$", "回复.*$", 
        "超出部分.*$", "更便捷.*$", "谢谢.*$", "以下序号.*$", 
        "(?<!\\d)[ ]+(?!\\d)", "(?<!本机|上网流量包)\\((?!用户号码|剩余)[^\\(\\)]+\\)(?!客户)"
    };

    private static final String[] SENDER_WHITELIST = new String[] {"^955"};

    public DataPlanParser(KeywordIndex keywordIndex) {
        super(keywordIndex);
        addIgnoredWords(NOISE_REGEXES);
        addIgnorePatterns(SENDER_WHITELIST);
    }

    @Override
    public ErrorCode2 validateInput(String message, String text) {
        return ParseErrorCodes.NORMAL;
    }

    @Override
    public String extractCore(String message, String text) {
        int index = text.indexOf("其中");
        if (index != -1) {
            String subString = text.substring(index, text.length());
            // Matches a data size such as "500M" or "2GB"; two sizes written together, such as
            // "1G500M", count as one match.
            Matcher matcher = Pattern
                    .compile("(?:[\\d\\.]+(?:[mMkKgG][bB]?|兆))?[\\d\\.]+(?:[mMkKgG][bB]?|兆)").matcher(
                            subString);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            // Three or more sizes mark the tail as a breakdown, and it is removed from the first
            // 其中 onward. "共10G其中国内5G省内3G夜间2G" counts 3 and keeps only "共10G".
            if (count > 2) {
                text = text.replaceAll("其中.*$", "");
            }
        }
        return text;
    }

    @Override
    public String formatResult(String message, String text) {
        return text;
    }

    @Override
    public LinkedHashMap<String, String> refine(LinkedHashMap<String, String> coreMap, String message) {
        if (coreMap.size() == 0)
            return coreMap;
        // Entries whose value is exactly "3G" or "4G" are removed. keys and values record the
        // remaining entries in map order; the removals below do not update them, so later checks
        // still see every remaining key.
        Iterator<Map.Entry<String, String>> iterator = coreMap.entrySet().iterator();
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (value.equals("3G") || value.equals("4G")) {
                iterator.remove();
            } else {
                keys.add(key);
                values.add(value);
            }
        }

        if (keys.size() != 0 && keys.get(keys.size() - 1).trim().equals("套餐名称"))
            coreMap.remove(keys.get(keys.size() - 1));

        // When a key ends with the whole of the next key, for example "国内流量" followed by "流量", the
        // following entry is removed.
        for (int i = 0; i < keys.size() - 1; i++) {
            if (keys.get(i).endsWith(keys.get(i + 1))) {
                coreMap.remove(keys.get(i + 1));
            }
        }

        if (keys.size() > 0 && keys.get(keys.size() - 1).trim().equals("截止时间")) {
            coreMap.remove(keys.get(keys.size() - 1));
        }

        // Counts the consecutive deadline labels ("截止时间", "截止时间 ", and so on) and keeps the
        // longest value among them. The second loop removes each entry shorter than that, so all
        // values of the greatest length stay; with values of length 4 and 7, only the 7-character
        // one remains.
        String key = "截止时间";
        int count = 0;
        String maxValue = "";
        while (coreMap.containsKey(key)) {
            count++;
            if (maxValue.length() < coreMap.get(key).length()) {
                maxValue = coreMap.get(key);
            }
            key += " ";
        }
        key = "截止时间";
        for (int i = 0; i < count; i++) {
            if (coreMap.get(key).length() < maxValue.length()) {
                coreMap.remove(key);
            }
            key += " ";
        }

        return coreMap;
    }

    @Override
    public ErrorCode2 checkCustom(LinkedHashMap<String, String> coreMap, String message) {
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        String string = message;

        Iterator<Map.Entry<String, String>> iterator = coreMap.entrySet().iterator();
        String lastKey = "";
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (lastKey.equals(entry.getKey())) {
                return ErrorCode.DUPLICATE_KEY;
            }
            keys.add(entry.getKey());
            values.add(entry.getValue());
            // Each value is erased as literal text; erasing values leaves only amounts that no field
            // captured.
            string = string.replace(entry.getValue(), "");
        }
        // check unmatch
        string = string.replaceAll("[234]G", "");
        Pattern pattern = Pattern.compile("[\\d\\.]+(?:[GgMmKk][Bb]?|兆|%|条|小时|分钟)(?!/)");
        if (pattern.matcher(string).find()) {
            return ErrorCode.INCOMPLETE_EXTRACT;
        }
        // require a data amount or a data fee entry
        pattern = Pattern.compile("[\\d\\.]+(?:[GgMmKk][Bb]?|兆|%)");
        boolean hasPrefix = false;
        for (Map.Entry<String, String> entry : coreMap.entrySet()) {
            if (pattern.matcher(entry.getValue()).find() || entry.getKey().contains("流量费")) {
                hasPrefix = true;
                break;
            }
        }
        if (!hasPrefix) {
            return ErrorCode.UNCLASSIFIED;
        }

        // check duplicate name
        Set<String> pnameSet = new HashSet<String>();
        // Walks "套餐名称" and then the same label with one, two or more trailing spaces; the first
        // value seen a second time returns DUPLICATE_PACKAGE_NAME.
        String pkey = "套餐名称";
        while (coreMap.containsKey(pkey)) {
            if (pnameSet.contains(coreMap.get(pkey))) {
                return ErrorCode.DUPLICATE_PACKAGE_NAME;
            } else {
                pnameSet.add(coreMap.get(pkey));
            }
            pkey += " ";
        }
        // check repeate word
        for (int size = 1; size <= 3; size++) {
            for (int i = 0; i <= keys.size() - 2 * size; i++) {
                String ret1 = "";
                String ret2 = "";
                for (int j = 0; j < size; j++) {
                    ret1 += keys.get(i + j).trim() + "X";
                    ret2 += keys.get(size + i + j).trim() + "X";
                }
                if (ret1.equals(ret2)) {
                    return ErrorCode.ABCABC_PATTERN;
                }
            }
        }

        // check repeated long key
        int minLengthThreshold = 6;
        Map<String, Integer> keyCount = new HashMap<String, Integer>();
        for (String key : keys) {
            key = key.trim();
            if (key.length() < minLengthThreshold)
                continue;
            if (!keyCount.containsKey(key)) {
                keyCount.put(key, 0);
            }
            keyCount.put(key, keyCount.get(key) + 1);
            if (keyCount.get(key) > 1) {
                return ErrorCode.KEY_LENGTH_EXCEEDED;
            }
        }

        return ParseErrorCodes.NORMAL;
    }
}
