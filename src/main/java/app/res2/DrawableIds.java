/*
 * Drawable resource ids held as non-final static ints. Apart from drawableFirst and
 * drawableSecond, the ids run consecutively from drawableThird to drawableThirteenth, each one
 * above the previous in ordinal order.
 */
package app.res2;

public abstract class DrawableIds {
    public static int drawableEighth = 2131231488;
    public static int drawableEleventh = 2131231491;
    public static int drawableFifth = 2131231485;
    public static int drawableFirst = 2131231151;
    public static int drawableFourth = 2131231484;
    public static int drawableNinth = 2131231489;
    public static int drawableSecond = 2131231152;
    public static int drawableSeventh = 2131231487;
    public static int drawableSixth = 2131231486;
    public static int drawableTenth = 2131231490;
    public static int drawableThird = 2131231483;
    public static int drawableThirteenth = 2131231493;
    public static int drawableTwelfth = 2131231492;
}
