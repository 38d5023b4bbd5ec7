package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * STAND-IN for the product's mask codec of its data files: the same pass-through as StringCipher2.
 */
public class MaskCodec {

    public static String decodeString(String text, String mask) {
        return StringCipher2.decode(text, mask);
    }

    public static void decodeStream(InputStream in, OutputStream out, String mask) throws IOException {
        StringCipher2.decode(in, out, mask);
    }
}
