package app.res;

/**
 * Style resource ids. Each name is its value in hex: res7f050009 is 0x7f050009, which is
 * 2131034121.
 */
public abstract class StyleIds {
    public static int authEnabled = 2131034118; // bool/auth_enabled
    public static int res7f050009 = 2131034121;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int debugMode = 2131034122; // bool/debug_mode
    public static int useShortText = 2131034123; // bool/use_short_text
    public static int followRedirects = 2131034124; // bool/follow_redirects
}
