/*
 * Maps a number string to an integer code. The three characters at indexes 3 to 5 pick the
 * prefix's CodeRange list, and the four at indexes 6 to 9 are matched against its ranges. Numbers
 * shorter than ten characters, unknown prefixes and blocks in no range all give 1023.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PrefixCodeTable {

    private final static HashMap<String, ArrayList<CodeRange>> rangesByPrefix = new HashMap<String, ArrayList<CodeRange>>() {
        private static final long serialVersionUID = 1L;

        {
            this.put("370", new Prefix370Ranges(this));
            this.put("380", new Prefix380Ranges(this));
            this.put("390", new Prefix390Ranges(this));
        }
    };

    /**
     * Example: a ten-character number with "380" at index 3 and "9982" at index 6 gives prefix
     * 380, falls in 9980-9984 and returns 710. Non-digit characters in the block make
     * Integer.parseInt throw NumberFormatException.
     */
    public static int lookupCode(String number) {
        int code = 1023;
        if (TextUtils.isEmpty(number) || number.length() < 10) {
            return code;
        }

        String prefix = number.substring(3, 6);
        ArrayList<CodeRange> ranges = rangesByPrefix.get(prefix);
        if (ranges != null) {
            String sub = number.substring(6, 10);
            Iterator<CodeRange> iterator = ranges.iterator();
            while (iterator.hasNext()) {
                CodeRange range = iterator.next();
                if (range.inRange(sub)) {
                    code = range.getCode();
                    break;
                }
            }
        }

        return code;
    }

    static class CodeRange {
        private int start;
        private int end;
        private int code;

        /**
         * A range string with "-" gives inclusive bounds from its two parts; without it, start and
         * end are the same number.
         */
        public CodeRange(String range, int code) {
            if (range.contains("-")) {
                String[] items = range.split("-");
                this.start = Integer.parseInt(stripLeadingZeros(items[0]));
                this.end = Integer.parseInt(stripLeadingZeros(items[1]));
            } else {
                this.start = Integer.parseInt(stripLeadingZeros(range));
                this.end = this.start;
            }
            this.code = code;
        }

        private static String stripLeadingZeros(String number) {
            // Keeps at least one digit, so "0000" becomes "0".
            while (number.startsWith("0") && number.length() > 1) {
                number = number.substring(1);
            }
            return number;
        }

        public boolean inRange(String number) {
            int num = Integer.parseInt(stripLeadingZeros(number));
            // Both bounds are inclusive, so "9935-9939" covers 9935 and 9939.
            return start <= num && num <= end;
        }

        public int getCode() {
            return code;
        }
    }
}
