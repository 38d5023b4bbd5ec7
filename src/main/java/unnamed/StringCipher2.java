package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * STAND-IN for the product's second cipher, whose algorithm and keys are not known: text and
 * streams pass through unchanged, and keys are the given seed. md5 is a real MD5.
 */
public class StringCipher2 {

    public static String toKey(String seed) {
        return seed;
    }

    public static String buildKey(String seed) {
        return toKey(seed);
    }

    public static String decrypt(String text, String mask) {
        return text;
    }

    public static String decode(String text, String mask) {
        return text;
    }

    public static void decode(InputStream in, OutputStream out, String mask) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    public static void decryptStream(InputStream in, OutputStream out, String mask) throws IOException {
        decode(in, out, mask);
    }

    /**
     * @return the lower-case hex MD5 of data
     */
    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
