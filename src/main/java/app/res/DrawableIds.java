package app.res;

/**
 * Drawable resource ids. Each name is its value in hex: res7f0e0049 is 2131624009.
 */
public abstract class DrawableIds {
    public static int res7f0e0049 = 2131624009;
    public static int res7f0e0115 = 2131624213;
    public static int res7f0e012a = 2131624234;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int noticeView = 2131624398; // layout/notice_view
}
