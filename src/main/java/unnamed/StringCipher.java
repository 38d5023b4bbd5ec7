package unnamed;

/**
 * STAND-IN for the product's string cipher, whose algorithm and keys are not known: it passes
 * text through unchanged, so the hidden hex literals stay hidden and the project's own data is
 * written plain.
 */
public class StringCipher {

    public static String encrypt(String text, String key) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
