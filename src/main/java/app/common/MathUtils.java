/*
 * Returns the largest of its arguments: maxOf(3, 7, 5) gives 7, and with no others it returns
 * first.
 */
package app.common;

public abstract class MathUtils {
    public static int maxOf(int first, int... others) {
        int max = first;
        for (int value : others) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
