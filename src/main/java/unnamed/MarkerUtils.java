package unnamed;

import java.util.Arrays;

public class MarkerUtils {

    /**
     * @return the marker's index in NumberTags.NAMES, or -1 for any other text
     */
    public static int getMarkerType(String marker) {
        return Arrays.asList(NumberTags.NAMES).indexOf(marker);
    }
}
