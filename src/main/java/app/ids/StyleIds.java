package app.ids;

public abstract class StyleIds {
    /**
     * The fields are not final, so they are not compile-time constants. The values rise with the
     * field number.
     */
    public static int styleId01 = 2131623968;

    public static int styleId02 = 2131623971;

    public static int styleId03 = 2131623973;

    public static int styleId04 = 2131623978;

    public static int styleId05 = 2131623983;

    public static int styleId06 = 2131624201;

    public static int styleId07 = 2131624202;

    public static int styleId08 = 2131624240;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int iconDialog = 2131624401; // layout/icon_dialog
    public static int callbackDialog = 2131624402; // layout/callback_dialog
    public static int baseDialog = 2131624403; // layout/base_dialog
    public static int messageDialog = 2131624404; // layout/message_dialog
    public static int dateClock = 2131624431; // layout/date_clock
}
