package unnamed;

/**
 * Normalises the values that the parsers read out of a message.
 */
public class StringNormalizer {

    private static final String NOISE = " \t\r\n,.;:!?-_~/\\|*#、，。；：！？—…·～（）()[]【】<>《》\"'“”‘’";

    public static boolean isNoiseChar(char c) {
        return NOISE.indexOf(c) >= 0 || Character.isWhitespace(c);
    }

    /**
     * Turns full-width letters, digits and signs into their ASCII forms and folds runs of white
     * space into one space.
     */
    public static String normalizeText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u3000') {
                c = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                c = (char) (c - 0xFEE0);
            }
            sb.append(c);
        }
        return sb.toString().replaceAll("\\s+", " ").trim();
    }
}
