/*
 * Converts a key by looking it up in the map held from construction; a key absent from the map
 * yields null.
 */
package unnamed;

import java.util.Map;

public class MapValueLookup extends TextConverter {
    private Map<String, String> values;

    public MapValueLookup(Map<String, String> values) {
        this.values = values;
    }

    @Override
    public String convert(String key) {
        return this.values.get(key);
    }
}
