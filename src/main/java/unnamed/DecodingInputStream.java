package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * STAND-IN for the product's decoding stream of its packed assets: bytes pass through unchanged.
 */
public class DecodingInputStream extends FilterInputStream {

    public DecodingInputStream(InputStream in, String key) {
        super(in);
    }
}
