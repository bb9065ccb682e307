package app.resources2;

public abstract class StyleRes {
    /**
     * These are non-final statics, so an assignment elsewhere changes what every reader sees.
     */
    public static int style1 = 2132017445;
    public static int style2 = 2132017479;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dialogTheme = 2132018470; // style/dialog_theme
}
