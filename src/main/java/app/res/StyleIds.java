package app.res;

/**
 * Style resource ids. Each name is its value in hex: res7f050006 is 0x7f050006, which is
 * 2131034118.
 */
public abstract class StyleIds {
    public static int res7f050006 = 2131034118;
    public static int res7f050009 = 2131034121;
}
