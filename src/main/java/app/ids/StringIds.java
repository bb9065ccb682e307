package app.ids;

public abstract class StringIds {
    /**
     * The fields are public, static and not final, so a reassignment anywhere changes what readers
     * get.
     */
    public static int stringId01 = 2131951647;

    public static int stringId02 = 2131952114;

    public static int stringId03 = 2131952213;
}
