package app.resources2;

public abstract class DimenRes {
    /**
     * This is not final, so callers read the current value rather than an inlined constant.
     */
    public static int dimen1 = 2131166450;
}
