package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.message.MessageUtils;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardbaseFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One rule of a rule database (ServiceDatabase's table service). A card rule's regex groups are
 * the card's fields, named in order by keys ("卡号,金额"); a bubble rule's jsonString holds its
 * actions by group ({"{group1}":"[{...}]"}).
 */
public class CardRule {

    public int id;
    public int showType;
    public String regex;
    public String number;
    public String jsonString;
    public String keys;
    public String type;
    public String title;
    public String subtitle;

    /**
     * @return the whole rule as the database holds it, or this one when the database has none
     */
    public CardRule recover(Context context, ServiceDatabase database) {
        CardRule rule = database.queryEntryById(id);
        return rule != null ? rule : this;
    }

    /**
     * @return the card of the rule's type with the fields of its first match, or null
     */
    public CardBase parse(String body) {
        Matcher matcher = Pattern.compile(regex).matcher(body);
        if (!matcher.find()) {
            return null;
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        String[] names = TextUtils.isEmpty(keys) ? new String[0] : keys.split(",");
        for (int i = 0; i < names.length && i < matcher.groupCount(); i++) {
            String value = cleanText(matcher.group(i + 1));
            if (!TextUtils.isEmpty(names[i].trim()) && !TextUtils.isEmpty(value)) {
                data.put(names[i].trim(), value);
            }
        }
        CardBase card = CardbaseFactory.creator(type);
        if (!TextUtils.isEmpty(subtitle)) {
            Map<String, String> sub = new HashMap<String, String>(1);
            sub.put(subtitle, data.containsKey(subtitle) ? data.remove(subtitle) : "");
            card.setSubTitle(sub);
        }
        if (!TextUtils.isEmpty(title)) {
            Map<String, String> titleMap = new HashMap<String, String>(1);
            titleMap.put(title, "");
            card.setTitle(titleMap);
        }
        card.addData(data);
        card.setFormattedType(type);
        card.setMatchedId(id);
        card.setMessage(body);
        card.setSign(MessageUtils.getMessageSign(body));
        return card;
    }

    /**
     * @return the text without the noise characters (StringNormalizer.isNoiseChar) at its ends; a
     * ')' that closes a '(' of the text stays
     */
    public static String cleanText(String text) {
        if (text == null) {
            return null;
        }
        int start = 0;
        int end = text.length();
        while (start < end && StringNormalizer.isNoiseChar(text.charAt(start))) {
            start++;
        }
        while (end > start && StringNormalizer.isNoiseChar(text.charAt(end - 1))
                && !(text.charAt(end - 1) == ')' && text.indexOf('(', start) >= 0)) {
            end--;
        }
        return text.substring(start, end);
    }
}
