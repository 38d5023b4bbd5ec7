/*
 * Trie whose parseValue yields null for every token stream.
 */
package unnamed;

import java.util.StringTokenizer;

public class TokenParser<E> extends DoubleArrayTrie<E>
{
    @Override
    public E parseValue(StringTokenizer stringTokenizer)
    {
        return null;
    }
}
