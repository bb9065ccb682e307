package resources;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class IdRes {
    public static int rootLayout = 2131428410; // id/root_layout
    public static int stripe = 2131428423; // id/stripe
    public static int poster = 2131428462; // id/poster
    public static int stripePlaceholder = 2131428477; // id/stripe_placeholder
    public static int stripeSelectionOverlay = 2131428478; // id/stripe_selection_overlay
    public static int details = 2131428479; // id/details
}
