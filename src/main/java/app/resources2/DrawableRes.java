/*
 * Drawable resource ids held in public static, non-final fields that callers read in place of
 * literals. An assignment anywhere changes what every later reader gets.
 */
package app.resources2;

public abstract class DrawableRes {
    public static int drawable1 = 2131231215;
    public static int drawable2 = 2131231216;
    public static int drawable3 = 2131231219;
    public static int drawable4 = 2131231221;
    public static int drawable5 = 2131231222;
    public static int drawable6 = 2131231223;
    public static int drawable7 = 2131231224;
    public static int drawable8 = 2131231406;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int posterOverlay = 2131231521; // drawable/poster_overlay
    public static int iconContinue = 2131231538; // drawable/icon_continue
    public static int iconFavoritesOn = 2131231539; // drawable/icon_favorites_on
    public static int iconFavoritesOff = 2131231540; // drawable/icon_favorites_off
    public static int iconStartOver = 2131231541; // drawable/icon_start_over
    /**
     * ic_start_over and iconStartOver hold different ids, as do the ic_favorites and iconFavorites
     * fields. Choose the field whose trailing comment names the resource you want.
     */
    public static int ic_start_over = 2131231545; // drawable/ic_start_over
    public static int ic_play = 2131231546; // drawable/ic_play
    public static int ic_play_trailer = 2131231547; // drawable/ic_play_trailer
    public static int ic_show = 2131231548; // drawable/ic_show
    public static int ic_related = 2131231549; // drawable/ic_related
    public static int ic_favorites_add = 2131231550; // drawable/ic_favorites_add
    public static int ic_favorites_remove = 2131231551; // drawable/ic_favorites_remove
}
