/*
 * Finds quick-reply suggestions in an SMS body and groups them into bubbles. match first masks the
 * listed keywords, then segments the masked body with TextSegmenter. Each segment has a trailing
 * bracketed tag stripped from its text fields. Segments with the same matched text are merged into
 * one bubble, which gains one reply action per segment, each labelled with its description.
 * Otherwise a new bubble with id "-5" is created, but only when ReplyMsgItem.fromReply returns an
 * item.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.core.ReplyMsgItem;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.QuickReplyAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickReplyBubbleMatcher implements BubbleMatcher
{
    private static final String logTag = QuickReplyBubbleMatcher.class.getSimpleName();
    private static QuickReplyBubbleMatcher instance;
    private TextSegmenter segmenter = new TextSegmenter();
    /**
     * Words the segmenter must not see. Each is hidden by maskKeywords before segmentation.
     */
    private String[] keywords = { "回单" };

    /**
     * Captures a trailing bracketed tag, such as "[ABC]" in "Call 1 [ABC]". The tag must end the
     * string and have at least one character before it. The greedy ".+" makes the capture start at
     * the last opening bracket that still reaches the closing one.
     */
    private String bracketRegex = ".+([【\\[].*[】\\]])$";

    private QuickReplyBubbleMatcher()
    { }

    public static QuickReplyBubbleMatcher getInstance()
    {
        if (instance == null) {
            synchronized (QuickReplyBubbleMatcher.class) {
                instance = new QuickReplyBubbleMatcher();
            }
        }
        return instance;
    }

    @Override
    public List<BubbleEntity> match(String body, String address)
    {
        if (DebugConfig.enabled) {
            DebugTrace.beginQuickReplyTrace();
        }

        String maskBody = maskKeywords(body);
        List<MatchedSegment> segments;
        List<BubbleEntity> bubbleEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(maskBody)) {
            segments = segmenter.segment(maskBody);

            for (MatchedSegment item : segments) {
                // clean fields
                item = cleanFields(item);
                boolean isMerged = false;
                for (BubbleEntity itemEx : bubbleEntities) {
                    // Bubbles are searched in creation order, and the first with equal matched
                    // text takes this segment.
                    if (TextUtils.equals(item.getMatchedText(), itemEx.getMatchedWords())) {
                        isMerged = true;
                        List<ActionBase> actions = itemEx.getActions();
                        if (actions != null && actions.size() > 0) {
                            // When a second action arrives, the first action's button is
                            // relabelled with its own item's description, so every button in the
                            // bubble is labelled by description.
                            QuickReplyAction qra = (QuickReplyAction)actions.get(0);
                            actions.get(0).buttonText = qra.getItem().description;
                        }

                        ReplyMsgItem replyItem = ReplyMsgItem.fromReply(item, address);
                        if (replyItem != null) {
                            ActionBase action = replyItem.toAction(itemEx);
                            action.buttonText = replyItem.description;
                            itemEx.addAction(action);
                        }

                        break;
                    }
                }

                if (!isMerged) {
                    BubbleEntity entity = new BubbleEntity();
                    entity.setId("-5");
                    entity.setMatchedWords(item.getMatchedText());
                    entity.setIndex(item.getIndex());

                    ReplyMsgItem replyItem = ReplyMsgItem.fromReply(item, address);
                    // A segment with no reply item creates no bubble. Later segments with the same
                    // text can still start one.
                    if (replyItem != null) {
                        ActionBase action = replyItem.toAction(entity);
                        entity.addAction(action);
                        bubbleEntities.add(entity);
                    }
                }
            }
        }

        if (DebugConfig.enabled) {
            DebugTrace.endQuickReplyTrace();
        }
        return bubbleEntities;
    }

    /**
     * Each keyword is replaced by the same number of "▲" characters. The body's length is
     * unchanged, so segment indexes still point into the original body.
     */
    private String maskKeywords(String body)
    {
        for (String keyword : keywords) {
            String replace = "";
            for (int i = 0, len = keyword.length(); i < len; ++i) {
                replace += "▲";
            }
            body = body.replace(keyword, replace);
        }

        return body;
    }

    /**
     * Removes every occurrence of the captured tag text, not just the trailing one. "Call 1 [ABC]"
     * becomes "Call 1 ", and text without a trailing tag is returned unchanged.
     */
    private String stripBrackets(String text)
    {
        Pattern pattern = Pattern.compile(bracketRegex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            text = text.replace(matcher.group(1), "");
        }
        return text;
    }

    /**
     * The segment is changed in place and also returned. Empty or null fields are left as they
     * are.
     */
    private MatchedSegment cleanFields(MatchedSegment segment)
    {
        if (!TextUtils.isEmpty(segment.getContent())) {
            String processed = stripBrackets(segment.getContent());
            segment.setContent(processed);
        }

        if (!TextUtils.isEmpty(segment.getMatchedText())) {
            String processed = stripBrackets(segment.getMatchedText());
            segment.setMatchedText(processed);
        }

        if (!TextUtils.isEmpty(segment.getRaw())) {
            String processed = stripBrackets(segment.getRaw());
            segment.setRaw(processed);
        }

        return segment;
    }

    @Override
    public boolean isEnabled()
    {
        // Always reports disabled.
        return false;
    }
}
