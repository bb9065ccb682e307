/*
 * Holds two integer resource ids as static, non-final fields.
 */
package app.resources.ids;

public abstract class ResIdsPrimary {
    public static int primaryIdFirst = 2131231041;
    public static int primaryIdSecond = 2131231401;
}
