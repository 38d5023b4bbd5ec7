/*
 * Reads one named section of the insensitive_info.regex JSON into a RuleSet with loadRuleSet.
 * replaceGroups then masks a message with a matcher built from one of that section's patterns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RegexFilterBase {
    /**
     * Walks every match and replaces each non-empty captured group, other than the literal text
     * "null", everywhere it occurs in the message. Group 0 is skipped. Example: pattern "id:(\d+)"
     * on "id:42, ref 42" with replacement "*" gives "id:*, ref *". The matcher keeps scanning the
     * text it was built on, not the rewritten message.
     */
    public String replaceGroups(String message, Matcher matcher, String replacement) {
        while (matcher.find()) {
            int groupCount = matcher.groupCount();
            for (int j = 1; j <= groupCount; ++j) {
                String group = matcher.group(j);
                if (!TextUtils.isEmpty(group) && !TextUtils.equals("null", group)) {
                    message = message.replace(group, replacement);
                }
            }
        }
        return message;
    }

    /**
     * Any failure, such as a missing file, bad JSON or a missing section, is logged and yields a
     * RuleSet whose fields are still null.
     */
    public static RuleSet loadRuleSet(Context context, String key) {
        RuleSet regexSet = new RuleSet();
        InputStream latestInputFile = null;
        try {
            latestInputFile = NovoFileUtil.openLatestInputFile(context, "insensitive_info.regex");
            // The file is read with one read call into a buffer sized by available(), and the
            // bytes are decoded with the platform default charset.
            byte[] buffer = new byte[latestInputFile.available()];
            latestInputFile.read(buffer);
            String regexFileContent = new String(buffer);
            JSONObject json = new JSONObject(regexFileContent);
            JSONObject filterJsonObject = json.optJSONObject(key);
            JSONArray regexArray = filterJsonObject.optJSONArray("regex");
            String replacement = filterJsonObject.optString("msg");
            regexSet.setRegexArray(regexArray);
            regexSet.setReplacement(replacement);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (latestInputFile != null) {
                try {
                    latestInputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return regexSet;
    }
}
