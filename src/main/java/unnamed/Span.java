package unnamed;

/**
 * A field position: the category (rule label) and key that it belongs to, and where it stands.
 */
class Span extends ScoredToken {
    protected String firstText, secondText;

    public Span(String category, String key, int start, int end) {
        this.firstText = category;
        this.secondText = key;
        this.start = start;
        this.end = end;
    }

    public String getCategory() {
        return firstText;
    }

    public String getKey() {
        return secondText;
    }

    // 按起点升序，起点相同时较长的在前
    @Override
    public int compareTo(Object o) {
        Span other = (Span) o;
        return start == other.start ? other.end - end : start - other.start;
    }
}
