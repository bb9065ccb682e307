/*
 * Color resource ids held in public static fields. The fields are not final, so any code can
 * overwrite them, and later reads see the new value.
 */
package app.resources2;

public abstract class ColorRes {
    public static int color1 = 2131623981;
    public static int color10 = 2131624233;
    public static int color11 = 2131624313;
    public static int color2 = 2131624052;
    public static int color3 = 2131624055;
    public static int color4 = 2131624056;
    public static int color5 = 2131624061;
    public static int color6 = 2131624062;
    public static int color7 = 2131624063;
    public static int color8 = 2131624065;
    public static int color9 = 2131624066;
}
