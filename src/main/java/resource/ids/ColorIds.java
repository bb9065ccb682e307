package resource.ids;

/**
 * Named by hex value as in ViewIds: 0x7f0e0001 = 2131623937.
 */
public abstract class ColorIds {

    public static int color_7f0e0001 = 2131623937;
    public static int color_7f0e007b = 2131624059;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int activityMain = 2131624413; // layout/activity_main
}
