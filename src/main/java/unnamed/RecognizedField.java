/*
 * Describes one extracted field: a key, its display text, the extracted values, visibility and
 * edit flags, and an optional pattern, limit and hint. The short constructors set showText to the
 * key, keep visible and editable true and limit 1, and leave pattern null. Equality and hashing
 * use only visible, editable, key and showText, so two fields with different values or limits
 * still compare equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 提取的字段描述，提取的内容，
 */
public class RecognizedField implements Serializable {
    private boolean visible = true;
    private boolean editable = true;
    private String key;
    private String showText;
    private List<String> values;
    /**
     * Stays 1 unless the full constructor passes another value, which may be null.
     */
    private Integer limit = 1;
    private String pattern;
    private String hint;

    public RecognizedField(String key) {
        this.key = key;
        this.showText = key;
    }

    public RecognizedField(String key, List<String> values) {
        this.key = key;
        this.showText = key;
        this.values = values;
    }

    /**
     * Pattern comes before limit in the argument order; hint is never set here and stays null
     * until setHint.
     */
    public RecognizedField(String key, String showText, List<String> values, boolean visible, boolean editable, String pattern, Integer limit) {
        this.key = key;
        this.editable = editable;
        this.visible = visible;
        this.showText = showText;
        this.pattern = pattern;
        this.limit = limit;
        this.values = values;

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }

    public List<String> getValues() {
        return values;
    }

    /**
     * Keeps the given list reference itself, so later changes the caller makes to that list show
     * through getValues.
     */
    public void setValues(List<String> _values) {
        values = _values;
    }

    public Integer getLimit() {

        return limit;
    }

    public String getPattern() {

        return pattern;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        // Prints only showText and values, under the label Values; key, the flags, pattern, limit
        // and hint are left out.
        final StringBuilder sb = new StringBuilder();
        sb.append("Values{");

        sb.append("showText='").append(showText).append('\'');
        sb.append(", values=").append(values);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecognizedField that = (RecognizedField) o;

        if (visible != that.visible) return false;
        if (editable != that.editable) return false;
        // Null-safe: two null keys count as equal, and a null key never equals a non-null one.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return showText != null ? showText.equals(that.showText) : that.showText == null;

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike; e.g. visible and
        // editable true with null key and showText gives 1, 32, 992, then 30752.
        int result = (visible ? 1 : 0);
        result = 31 * result + (editable ? 1 : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (showText != null ? showText.hashCode() : 0);
        return result;
    }

}
