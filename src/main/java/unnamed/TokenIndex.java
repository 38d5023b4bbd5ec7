/*
 * Keeps the dictionary's payload as plain strings: each value is read as the tokenizer's next
 * token and written back unchanged.
 */
package unnamed;

import java.util.StringTokenizer;

/**
 * 带负载的多模匹配树
 */
public class TokenIndex extends DoubleArrayTrie2 {
    public String toByteCodes(String data) {
        return data;
    }

    public String nextWord(StringTokenizer st) {
        return st.nextToken();
    }

    @Override
    public Object deserializeValue(StringTokenizer st) {
        return nextWord(st);
    }

    @Override
    public String serializeValue(Object value) {
        return toByteCodes((String) value);
    }
}
