package app.ids;

public abstract class DimenIds {
    /**
     * These values are consecutive and the fields are not final; readers load the value current at
     * run time.
     */
    public static int dimenIdFirst = 2131166398;

    public static int dimenIdSecond = 2131166399;

    public static int dimenIdThird = 2131166400;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int spinnerLarge = 2131166464; // dimen/spinner_large
    public static int spinnerMedium = 2131166465; // dimen/spinner_medium
    public static int spinnerSmall = 2131166466; // dimen/spinner_small
}
