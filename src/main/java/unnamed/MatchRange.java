/*
 * Records a matched text fragment with its start and end offsets, a label that defaults to the
 * fragment, and an associated Pattern; instances sort by position.
 */
package unnamed;

import java.util.regex.Pattern;

class MatchRange extends ScoredToken {
    private Pattern filter;

    public MatchRange(String frag, int start, int end, Pattern filter) {
        this.start = start;
        this.end = end;
        this.text = frag;
        this.label = frag;
        this.filter = filter;
    }

    public MatchRange(String frag, String label,  int start, int end, Pattern filter) {
        this(frag, start, end, filter);
        this.label = label;
    }

    public String getText() {
        return this.text;
    }

    public String getLabel() {
        return this.label;
    }

    public Pattern getFilter() {
        return this.filter;
    }

    // 按起点升序，起点相同时较长的在前
    @Override
    public int compareTo(Object o) {
        MatchRange branch = (MatchRange) o;

        if(this.start == branch.start) {
            // With equal starts, end 12 against end 8 gives a negative result for the range ending
            // at 12, so the longer one sorts first.
            return branch.end - this.end;
        }
        else {
            return this.start - branch.start;
        }
    }
}
