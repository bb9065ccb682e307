/*
 * Holds Android resource ids as public static ints, mostly named only by their hex form, plus one
 * named string id. Every value must match the app's compiled resource table.
 */
package resource.ids;

public abstract class StyleIds {
    public static int style_7f1300da = 2131951834;

    public static int style_7f130259 = 2131952217;

    public static int style_7f13025c = 2131952220;

    public static int style_7f13025d = 2131952221;

    public static int style_7f13025e = 2131952222;

    public static int style_7f13025f = 2131952223;

    public static int style_7f130260 = 2131952224;

    public static int style_7f130261 = 2131952225;

    public static int style_7f130262 = 2131952226;

    public static int style_7f130263 = 2131952227;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int launchErrorMessage = 2131952396; // string/launch_error_message
}
