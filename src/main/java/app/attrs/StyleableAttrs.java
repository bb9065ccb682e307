package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StyleableAttrs {

    /** Attributes of StripeHeaderView, in ascending id order; the index fields below point into it. */
    public static int[] StripeHeaderView = {2130970049, 2130970050, 2130970051, 2130970052};
    public static int StripeHeaderView_paddingLeft = 0;
    public static int StripeHeaderView_paddingTop = 1;
    public static int StripeHeaderView_paddingRight = 2;
    public static int StripeHeaderView_paddingBottom = 3;

    /** Attributes of stripeWrapLayout, in ascending id order; the index fields below point into it. */
    public static int[] stripeWrapLayout = {2130970053, 2130970054, 2130970055, 2130970056};
    public static int stripeWrapLayoutPaddingLeft = 0;
    public static int stripeWrapLayoutPaddingTop = 1;
    public static int stripeWrapLayoutPaddingRight = 2;
    public static int stripeWrapLayoutPaddingBottom = 3;
}
