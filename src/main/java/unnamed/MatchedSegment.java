package unnamed;

/**
 * A quick-reply offer found in a message: the keyword it starts with (matchedText), the text to
 * send back (content), what the reply does (raw) and where it starts.
 */
public class MatchedSegment {

    private String matchedText;
    private String content;
    private String raw;
    private final int index;

    public MatchedSegment(String matchedText, String content, String raw, int index) {
        this.matchedText = matchedText;
        this.content = content;
        this.raw = raw;
        this.index = index;
    }

    public String getMatchedText() {
        return matchedText;
    }

    public void setMatchedText(String matchedText) {
        this.matchedText = matchedText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public int getIndex() {
        return index;
    }
}
