package app.theme;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StyleableAttrs {

    /** Attributes of STRIPE_RECYCLER_VIEW_ATTRS, in ascending id order; the index fields below point into it. */
    public static int[] STRIPE_RECYCLER_VIEW_ATTRS = {2130970057, 2130970058, 2130970059, 2130970060, 2130970061};
    public static int STRIPE_RECYCLER_VIEW_DIRECTION = 0;
    public static int STRIPE_RECYCLER_VIEW_SHADOW_ENABLED = 1;
    public static int STRIPE_RECYCLER_VIEW_BLOCK_FOCUS_SEARCH = 2;
    public static int STRIPE_RECYCLER_VIEW_SELECT_UNFOCUSED_ITEMS = 3;
    public static int STRIPE_RECYCLER_VIEW_CLIP_OVERLAPPING_CHILDREN = 4;
}
