package app.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StyleableAttributes {

    /** Attributes of COMIGO_IMAGE_VIEW, in ascending id order; the index fields below point into it. */
    public static int[] COMIGO_IMAGE_VIEW = {2130970045};
    public static int COMIGO_IMAGE_VIEW_CORNER_RADIUS = 0;

    /** Attributes of DateClock, in ascending id order; the index fields below point into it. */
    public static int[] DateClock = {2130970046};
    public static int DateClock_clockOnly = 0;

    /** Attributes of spinnerView, in ascending id order; the index fields below point into it. */
    public static int[] spinnerView = {2130970047, 2130970048};
    public static int spinnerViewColor = 0;
    public static int spinnerViewSize = 1;
}
