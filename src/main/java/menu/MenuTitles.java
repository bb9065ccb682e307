package menu;

import tv.torrovo.mobile.R;

/**
 * String ids of the main menu's tab titles (see navigation.NavigationItems); non-final, as the
 * other id holders.
 */
public abstract class MenuTitles {
    public static int settings = R.string.settings;
    public static int search = R.string.menu_search;
    public static int dashboard = R.string.menu_dashboard;
    public static int tv = R.string.menu_tv;
    public static int vod = R.string.vod_content;
    public static int favorites = R.string.favorites_title;
}
