/*
 * Finds every substring of an SMS body that matches a decrypted pattern and wraps each one in a
 * bubble. The bubble carries one action whose url is the matched text.
 */
package unnamed;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailBubbleMatcher implements BubbleMatcher
{
    /**
     * The pattern text is stored encrypted, decrypted with DataBus.FILE_MASK, and compiled once
     * when the class loads.
     */
    private final static Pattern MATCH_PATTERN = Pattern.compile(StringCipher2.decrypt("f5f1bd25d46e755118708f42cdf0655cf8bd061e5afee12f118ae26d076f9e03f5f1bd25d46e7551350c7ada387309c9e78b62a2ce9fb28a265efd853e75322395ab322304fd867e1d2b35d5a61673f7ef07fcf00a43626c64197971969d530c84908bd2dad73086", DataBus.FILE_MASK));
    private static EmailBubbleMatcher instance;

    public static EmailBubbleMatcher getInstance()
    {
        if (instance == null) {
            synchronized (EmailBubbleMatcher.class) {
                instance = new EmailBubbleMatcher();
            }
        }
        return instance;
    }

    private EmailBubbleMatcher() {}

    @Override
    public List<BubbleEntity> match(String body, String address)
    {
        List<BubbleEntity> result = new ArrayList<>();
        // A null body yields an empty list, not null.
        if (body == null) {
            return result;
        }

        Matcher matcher = MATCH_PATTERN.matcher(body);
        // Matches never overlap. Each one becomes a bubble with id "-8" and show type 2, indexed
        // at its start offset in the body.
        while (matcher.find()) {
            BubbleEntity item = new BubbleEntity();
            item.setId("-8");
            item.setMatchedWords(matcher.group(0));
            item.setIndex(matcher.start(0));
            item.setShowType(2);
            CommonAction action = new CommonAction(item);
            // Action type 9 carries the matched text as its url, under a fixed button label.
            action.action = 9;
            action.showType = 2;
            action.buttonText = "发送邮件";
            action.url = matcher.group(0);
            item.addAction(action);
            result.add(item);
        }
        return result;
    }

    @Override
    public boolean isEnabled()
    {
        // Always reports disabled, whatever the pattern would find.
        return false;
    }
}
