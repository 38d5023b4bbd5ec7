package unnamed;

/**
 * Pairs a text string with an integer offset, both of which can be read and changed after
 * construction through the getters and setters.
 */
public class Segment {
    private String text;
    private int offset;

    Segment(String text, int offset) {
        this.setText(text);
        this.setOffset(offset);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

}
