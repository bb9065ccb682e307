package app.resources;

/**
 * Layout ids as reassignable ints, usable only as ordinary values, never as case labels.
 */
public abstract class LayoutResources {

    /**
     * This first run ascends, and every id in it is above those in the run below.
     */
    public static int layout_7f0e011d = 0x7f0e011d;
    public static int layout_7f0e018a = 0x7f0e018a;
    public static int layout_7f0e0194 = 0x7f0e0194;
    public static int layout_7f0e019b = 0x7f0e019b;
    public static int layout_7f0e019c = 0x7f0e019c;

    /**
     * Second run, ascending from its lowest id to its highest.
     */
    public static int layout_7f0e002e = 0x7f0e002e;
    public static int layout_7f0e004b = 0x7f0e004b;
    public static int layout_7f0e004c = 0x7f0e004c;
    public static int layout_7f0e004d = 0x7f0e004d;
    public static int layout_7f0e0063 = 0x7f0e0063;
    public static int layout_7f0e0064 = 0x7f0e0064;
    public static int layout_7f0e0065 = 0x7f0e0065;
    public static int layout_7f0e0066 = 0x7f0e0066;
    public static int layout_7f0e0067 = 0x7f0e0067;
    public static int layout_7f0e0068 = 0x7f0e0068;
    public static int layout_7f0e0069 = 0x7f0e0069;
    public static int layout_7f0e006a = 0x7f0e006a;
    public static int layout_7f0e006b = 0x7f0e006b;
    public static int layout_7f0e006c = 0x7f0e006c;
    public static int layout_7f0e006d = 0x7f0e006d;
    public static int layout_7f0e006e = 0x7f0e006e;
    public static int layout_7f0e006f = 0x7f0e006f;
    public static int layout_7f0e0070 = 0x7f0e0070;
    public static int layout_7f0e0071 = 0x7f0e0071;
    public static int layout_7f0e0072 = 0x7f0e0072;
    public static int layout_7f0e0073 = 0x7f0e0073;
    public static int layout_7f0e007a = 0x7f0e007a;
    public static int layout_7f0e0117 = 0x7f0e0117;
    public static int layout_7f0e0119 = 0x7f0e0119;
    public static int layout_7f0e011a = 0x7f0e011a;
    public static int layout_7f0e011b = 0x7f0e011b;
}
