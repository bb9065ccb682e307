package app.resources2;

public abstract class StyleRes {
    /**
     * These are non-final statics, so an assignment elsewhere changes what every reader sees.
     */
    public static int style1 = 2132017445;
    public static int style2 = 2132017479;
}
