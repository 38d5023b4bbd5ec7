/*
 * Pairs a name with a regex that is compiled once at construction. An optional keyword list comes
 * with it: the two-argument constructor leaves keywords null, so callers must expect null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

class PatternRule {
    /**
     * pattern 正则匹配规则
     * name: 匹配规则对应的名称
     * keywords: 以 # 分隔的关键词
     */
    private String name;
    private Pattern pattern;
    private ArrayList<String> keywords;

    public PatternRule(String name, String pattern) {
        this.name = name;
        this.pattern = Pattern.compile(pattern);
        this.keywords = null;
    }

    public PatternRule(String name, String pattern, String keywords) {
        this(name, pattern);
        this.keywords = new ArrayList<>();
        // Splits on '#', e.g. "a#b" gives [a, b]. String.split drops trailing empty strings, so
        // "a#" gives just [a].
        Collections.addAll(this.keywords, keywords.split("#"));
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}
