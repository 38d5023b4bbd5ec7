/*
 * Turns matches of PhoneNumberPatterns.PHONE_NUMBER_PATTERN in an SMS into phone-number bubbles
 * with id "-6" and show type 2. The single instance is created lazily with double-checked locking.
 * The group loop runs from group 0, the whole match, up to but not including groupCount. For a
 * pattern with one capture group, this reports only the whole match. isEnabled answers false.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberBubbleParser implements BubbleMatcher {
    private static PhoneNumberBubbleParser instance;

    private PhoneNumberBubbleParser() {

    }

    public static PhoneNumberBubbleParser getInstance() {
        if (null == instance) {
            synchronized (PhoneNumberBubbleParser.class) {
                // Checking again inside the lock means two threads that both passed the outer test
                // still create only one instance.
                if (null == instance) {
                    instance = new PhoneNumberBubbleParser();
                }
            }
        }
        return instance;
    }

    @Override
    public List<BubbleEntity> match(String sms, String model) {
        List<BubbleEntity> phoneNumbers = new ArrayList<BubbleEntity>();
        // Null or empty sms skips matching and returns the empty list.
        if (!TextUtils.isEmpty(sms)) {
            Pattern pattern = PhoneNumberPatterns.PHONE_NUMBER_PATTERN;
            Matcher matcher = pattern.matcher(sms);
            String number = null;
            while (matcher.find()) {
                int groupCount = matcher.groupCount();
                // With a pattern of two capture groups, i takes the values 0 and 1, which adds the
                // whole match and then group 1.
                for (int i = 0; i < groupCount; i++) {
                    number = matcher.group(i);
                    if (!TextUtils.isEmpty(number) && !TextUtils.equals("null", number)) {
                        BubbleEntity bubbleEntity = new BubbleEntity();
                        // 设置电话号码的特殊ID为"-6"
                        bubbleEntity.setId("-6");
                        bubbleEntity.setMatchedWords(number);
                        // Start offset of group i in sms; for i equal to 0 this is where the whole
                        // match begins.
                        bubbleEntity.setIndex(matcher.start(i));
                        PhoneNumberAction action = new PhoneNumberAction(bubbleEntity);
                        action.number = matcher.group(i);
                        bubbleEntity.addAction(action);
                        bubbleEntity.setShowType(2);
                        phoneNumbers.add(bubbleEntity);
                    }
                }
            }
        }
        return phoneNumbers;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
