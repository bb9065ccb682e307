package app.ids;

public abstract class ColorIds {
    /**
     * The fields are not final, so a reassignment anywhere changes what later readers get.
     */
    public static int colorIdFirst = 2131100465;

    public static int colorIdSecond = 2131100533;
}
