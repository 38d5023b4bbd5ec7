/*
 * Throws AssertionError with the message whenever the condition is false.
 */
package unnamed;

/**
 * 条件不成立时抛出 AssertionError
 */

class Requirement {
    public static void checkTrue(boolean condition, String msg) {
        if (!condition) {
            throw new AssertionError(msg);
        }
    }
}
