package unnamed;

/**
 * Brings a message to the form that the standalone parsers' patterns are written for: ASCII
 * punctuation (full-width forms, 【】 and 。 folded) and single spaces.
 */
public class TextNormalizer {

    public static String normalize(String text) {
        return StringNormalizer.normalizeText(text.replace('【', '[').replace('】', ']').replace('。', '.'));
    }

    // The tapwater and electricity parsers read the same folded text.
    public static String normalizeFor(String text, String service) {
        return normalize(text);
    }
}
