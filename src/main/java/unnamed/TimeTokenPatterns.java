/*
 * Holds a pattern matching one to five digits, hyphens, slashes, tildes or dots.
 */
package unnamed;

import java.util.regex.Pattern;

abstract class TimeTokenPatterns {
    private static final Pattern tokenPattern = Pattern.compile("[\\d\\-/~\\.]{1,5}");
}
