package app.res;

/**
 * Color resource id. The name is the value in hex: 0x7f06008e is 2131099790.
 */
public abstract class ColorIds {
    public static int res7f06008e = 2131099790;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dialogBackground = 2131100600; // color/dialog_background
}
