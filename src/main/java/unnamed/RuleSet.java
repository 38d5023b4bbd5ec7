/*
 * Holds one filter section: the JSON array of stored patterns and the text that replaces each
 * matched group. Both stay null until loadRuleSet sets them.
 */
package unnamed;

import org.json.JSONArray;

public class RuleSet {
    private JSONArray regexArray;
    private String replacement;

    public JSONArray getRegexArray() {
        return regexArray;
    }

    public void setRegexArray(JSONArray regexArray) {
        this.regexArray = regexArray;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}
