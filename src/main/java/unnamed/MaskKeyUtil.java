package unnamed;

/**
 * STAND-IN for the product's key derivation: the key is the seed, as in StringCipher2.toKey.
 */
public class MaskKeyUtil {

    public static String getKey(String seed) {
        return StringCipher2.toKey(seed);
    }
}
