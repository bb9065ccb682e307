package app.resources2;

public abstract class DrawableRes {
    /**
     * These fields are mutable statics, so a reassignment is seen by every later reader.
     */
    public static int drawable1 = 2131231215;
    public static int drawable2 = 2131231216;
    public static int drawable3 = 2131231219;
    public static int drawable4 = 2131231221;
    public static int drawable5 = 2131231222;
    public static int drawable6 = 2131231223;
    public static int drawable7 = 2131231224;
    public static int drawable8 = 2131231406;
}
