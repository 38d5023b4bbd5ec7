/*
 * A Span with text accessors and an ordering that sorts matches by ascending start. At the same
 * start, the wider match comes first.
 */
package unnamed;

class RankedMatch extends Span {
    public RankedMatch(String firstText, String secondText, int start, int end) {
        super(firstText, secondText, start, end);
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    /**
     * Ties on start put the larger end first, then the longer secondText. For example, (0,5) sorts
     * before (0,3), which sorts before (1,9).
     */
    @Override
    public int compareTo(Object other) {
        RankedMatch matchOther = (RankedMatch) other;
        if (this.start == matchOther.start) {
            if (this.end == matchOther.end) {
                return matchOther.secondText.length() - this.secondText.length();
            }
            return matchOther.end - this.end;
        }
        return this.start - matchOther.start;
    }
}
