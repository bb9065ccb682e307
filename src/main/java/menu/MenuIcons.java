package menu;

import tv.torrovo.mobile.R;

/**
 * Drawable ids of the main menu's tab icons (see navigation.NavigationItems); non-final, as the
 * other id holders.
 */
public abstract class MenuIcons {
    public static int settings = R.drawable.menu_settings;
    public static int search = R.drawable.menu_search;
    public static int dashboard = R.drawable.menu_dashboard;
    public static int tv = R.drawable.menu_tv;
    public static int vod = R.drawable.menu_vod;
    public static int favorites = R.drawable.menu_favorites;
}
