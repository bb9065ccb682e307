package app.resources;

/**
 * Reassignable ints, not constants; each value equals the hex in its name.
 */
public abstract class DimenResources {
    public static int dimen_7f0703c0 = 0x7f0703c0;
    public static int dimen_7f0703c2 = 0x7f0703c2;
    public static int dimen_7f0704f2 = 0x7f0704f2;
}
