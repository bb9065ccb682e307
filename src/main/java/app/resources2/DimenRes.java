package app.resources2;

public abstract class DimenRes {
    /**
     * This is not final, so callers read the current value rather than an inlined constant.
     */
    public static int dimen1 = 2131166450;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int stripeOverlayStartY = 2131166456; // dimen/stripe_overlay_start_y
}
