package unnamed;

/**
 * A piece of text found at [start, end) with a label; subclasses give the sort order.
 */
abstract class ScoredToken implements Comparable {
    protected int start, end;
    protected String text, label;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
