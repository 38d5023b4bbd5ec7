/*
 * Holds the outcome of one parse: an error kind, an insertion-ordered map of field values, a key,
 * and per-field lists of integer indexes. The setters store the given maps by reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ParseState {
    private ErrorCode2 kind;
    private LinkedHashMap<String, String> fields;
    private String key;
    private LinkedHashMap<String, ArrayList<Integer>> indexes;

    public ParseState() {
        // A new state starts as NORMAL with empty maps, and key stays null until set.
        kind = ParseErrorCodes.NORMAL;
        fields = new LinkedHashMap<String, String>();
        indexes = new LinkedHashMap<String, ArrayList<Integer>>();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIndexes(LinkedHashMap<String, ArrayList<Integer>> indexes) {
        this.indexes = indexes;
    }

    public LinkedHashMap<String, ArrayList<Integer>> getIndexes() {
        return this.indexes;
    }

    public ErrorCode2 getKind() {
        return this.kind;
    }

    public LinkedHashMap<String, String> getFields() {
        return this.fields;
    }

    public void setKind(ErrorCode2 kind) {
        this.kind = kind;
    }

    public void setFields(LinkedHashMap<String, String> fields) {
        this.fields = fields;
    }
}
