package app.ids;

public abstract class PluralIds {
    /**
     * The fields are not final, so readers load the value current at run time.
     */
    public static int pluralId01 = 2132017442;

    public static int pluralId02 = 2132017443;

    public static int pluralId03 = 2132017444;

    public static int pluralId04 = 2132017898;
}
