package app.resources;

/**
 * Reassignable ints, not constants; each value equals the hex in its name.
 */
public abstract class DimenResources {
    public static int dimen_7f0703c0 = 0x7f0703c0;
    public static int dimen_7f0703c2 = 0x7f0703c2;
    public static int dimen_7f0704f2 = 0x7f0704f2;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int sidebarWidth = 0x7f0704f3; // dimen/sidebar_width
    public static int resultOverlayStartY = 0x7f0704f4; // dimen/result_overlay_start_y
    public static int dimenEpgChannel = 0x7f0704f7; // dimen/dimen_epg_channel
    public static int stripeSpacing = 0x7f0704f9; // dimen/stripe_spacing
}
