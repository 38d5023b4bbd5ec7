/*
 * Returns the largest of three boxed integers; any null argument throws NullPointerException.
 */
package unnamed;

/**
 * 获取3个数中最大的
 */
public class IntegerMax {
    public static Integer max(Integer a, Integer b, Integer c) {
        return Math.max(Math.max(a, b), c);
    }
}
