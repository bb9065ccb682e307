package app.rawids;

public abstract class RawIds {
    /**
     * The field is public, static and not final, so a reassignment changes what later readers get.
     */
    public static int rawId01 = 2131624060;
}
