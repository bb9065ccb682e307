package app.res;

/**
 * Dimension resource ids. Each name is its value in hex: res7f140147 is 2132017479.
 */
public abstract class DimenIds {
    public static int res7f140147 = 2132017479;
    public static int res7f1402eb = 2132017899;
    public static int trackSelectionDialog = 2132017900; // style/TrackSelectionDialog

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dialogTheme = 2132018470; // style/dialog_theme
}
