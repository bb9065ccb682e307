package app.ids;

public abstract class StringIds {
    /**
     * The fields are public, static and not final, so a reassignment anywhere changes what readers
     * get.
     */
    public static int stringId01 = 2131951647;

    public static int stringId02 = 2131952114;

    public static int stringId03 = 2131952213;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int versionName = 2131952369; // string/version_name
    public static int dateHeaderFormat = 2131952455; // string/date_header_format
}
