/*
 * Bundles a named main regex with compiled sub-patterns and, optionally, token names, both given
 * as #-separated strings and processed once in the constructors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

class RegexRule {
    private String name;
    private Pattern pattern;
    private ArrayList<String> tokens;

    private ArrayList<Pattern> subPatterns;

    public RegexRule(String name, String pattern, String subPatterns) {
        this.name = name;
        this.pattern = Pattern.compile(pattern);

        int i = 0;

        this.subPatterns = new ArrayList<Pattern>();

        // 子模式以 # 分隔
        String[] temp = subPatterns.split("#");
        // A trailing # adds no extra pattern, because String.split drops trailing empty parts.
        for (i = 0; i < temp.length; i++) {
            this.subPatterns.add(Pattern.compile(temp[i]));
        }
    }

    public RegexRule(String name, String pattern, String subPatterns, String names) {
        // The three-argument constructor leaves tokens null; only this one fills it.
        this(name, pattern, subPatterns);

        this.tokens = new ArrayList<String>();

        String[] temp = names.split("#");
        Collections.addAll(this.tokens, temp);
    }

    public String getName() {
        return this.name;
    }

    public Pattern getPattern() {
        return this.pattern;
    }

    public ArrayList<String> getTokens() {
        return this.tokens;
    }

    public ArrayList<Pattern> getSubPatterns() {
        return this.subPatterns;
    }
}
