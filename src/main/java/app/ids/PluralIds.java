package app.ids;

public abstract class PluralIds {
    /**
     * The fields are not final, so readers load the value current at run time.
     */
    public static int pluralId01 = 2132017442;

    public static int pluralId02 = 2132017443;

    public static int pluralId03 = 2132017444;

    public static int pluralId04 = 2132017898;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int alertDialog = 2132018475; // style/alert_dialog
    public static int transparentDialog = 2132018476; // style/transparent_dialog
    public static int ordinaryDialog = 2132018477; // style/ordinary_dialog
    public static int dimmedDialog = 2132018478; // style/dimmed_dialog
}
