package app.ids;

public abstract class ColorIds {
    /**
     * The fields are not final, so a reassignment anywhere changes what later readers get.
     */
    public static int colorIdFirst = 2131100465;

    public static int colorIdSecond = 2131100533;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int dialogBackground = 2131100600; // color/dialog_background
    public static int spinnerDefaultColor = 2131100608; // color/spinner_default_color
}
