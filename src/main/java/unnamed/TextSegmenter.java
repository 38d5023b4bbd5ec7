package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the quick-reply offers of a message, such as "回复1查询余额" or "回T退订": the keyword,
 * the code to send and what it does.
 */
public class TextSegmenter {

    private static final Pattern REPLY_PATTERN = Pattern.compile(
            "(回复|回|发送|编辑短信|编辑)\\s*[\"“'‘]?([A-Za-z0-9#*]{1,8})[\"”'’]?\\s*(?:至\\d+)?\\s*[:：,，]?\\s*(?:即可|可以|可)?([^,，。.;；!！?？\\s]{0,16})");

    public List<MatchedSegment> segment(String text) {
        List<MatchedSegment> segments = new ArrayList<MatchedSegment>();
        Matcher matcher = REPLY_PATTERN.matcher(text);
        while (matcher.find()) {
            segments.add(new MatchedSegment(matcher.group(1), matcher.group(2), matcher.group(3), matcher.start(1)));
        }
        return segments;
    }
}
