/*
 * Masks personal names in a message. The "name" rules are loaded, each pattern is decoded with
 * StringCipher2 and DataBus.FILE_MASK, and every captured group is replaced through replaceGroups.
 * Access goes through the single instance from getInstance.
 */
package unnamed;

import android.content.Context;

import com.calrorix.android.contacts.common.DataBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class NameFilter extends RegexFilterBase {
    private NameFilter() {
    }

    public static NameFilter instance;

    public static NameFilter getInstance() {
        if (instance == null) {
            synchronized (NameFilter.class) {
                if (instance == null) {
                    instance = new NameFilter();
                }
            }
        }
        return instance;
    }

    //只有加密的内容使用解密
    public String filterName(Context context, String message) {
        // The rule file is reopened on each call. A read failure leaves the regex array null, so
        // the text is returned untouched.
        RuleSet ruleSet = loadRuleSet(context, "name");
        if (ruleSet.getRegexArray() != null) {
            for (int i = 0; i < ruleSet.getRegexArray().length(); i++) {
                try {
                    String regex = ruleSet.getRegexArray().getString(i);
                    regex= StringCipher2.decode(regex, DataBus.FILE_MASK);
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(message);
                    // Patterns apply in array order, each to the message already rewritten by the
                    // ones before it.
                    message = replaceGroups(message, matcher, ruleSet.getReplacement());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return message;
    }

}
