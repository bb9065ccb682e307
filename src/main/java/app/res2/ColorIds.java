/*
 * Color resource ids held as non-final static ints, read at run time.
 */
package app.res2;

public abstract class ColorIds {
    public static int colorFirst = 2131099758;
    public static int colorFourth = 2131099761;
    public static int colorSecond = 2131099759;
    public static int colorThird = 2131099760;
}
