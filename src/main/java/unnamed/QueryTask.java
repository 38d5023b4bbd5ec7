/*
 * Base for lookup tasks run through execute, with a helper that pulls bracketed tags out of a
 * message body.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;

public abstract class QueryTask {

    public abstract void execute();

    /**
     * Returns a JSON array of the tags in a leading and a trailing bracket pair, square or 【】,
     * keeping tags of 1 to 8 characters. Example: "[Bank] code 123 [Ref]" gives ["Bank","Ref"].
     * Null or empty input is returned as is, and text without tags gives [].
     */
    public static String parseTags(String msgBody) {
        if (TextUtils.isEmpty(msgBody))
            return msgBody;
        String front = "";
        String latter = "";
        String tempMsgBody = msgBody.trim();
        if (tempMsgBody.startsWith("[")) {
            int end = tempMsgBody.indexOf("]");
            if (end > 0) {
                front = tempMsgBody.substring(1, end);
            }
        } else if (tempMsgBody.startsWith("【")) {
            int end = tempMsgBody.indexOf("】");
            if (end > 0) {
                front = tempMsgBody.substring(1, end);
            }
        }

        if (tempMsgBody.endsWith("]")) {
            int start = tempMsgBody.lastIndexOf("[");
            // start > 0 keeps a lone pair from counting twice: "[abc]" fills front with abc but
            // leaves latter empty.
            if (start > 0)
                latter = tempMsgBody.substring(start + 1, tempMsgBody.length() - 1);
        } else if (tempMsgBody.endsWith("】")) {
            int start = tempMsgBody.lastIndexOf("【");
            if (start > 0) {
                latter = tempMsgBody.substring(start + 1, tempMsgBody.length() - 1);
            }
        }
        JSONArray array = new JSONArray();
        if (front.length() > 0 && front.length() < 9)
            array.put(front);
        if (latter.length() > 0 && latter.length() < 9)
            array.put(latter);
        return array.toString();
    }
}
