package app.resources;

/**
 * Each field holds the id spelled in its name; fields are reassignable.
 */
public abstract class ColorResources {
    public static int color_7f06006c = 0x7f06006c;
    public static int color_7f06006d = 0x7f06006d;
    public static int seekbarHighlight = 0x7f060375; // color/seekbar_highlight
    public static int epgInfoEmbeddedBackground = 0x7f0603b7; // color/epg_info_embedded_background

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int translucentBackground = 0x7f0603bb; // color/translucent_background
    public static int drawerIndicator = 0x7f0603bd; // color/drawer_indicator
    public static int drawerIconSelected = 0x7f0603be; // color/drawer_icon_selected
    public static int drawerIcon = 0x7f0603bf; // color/drawer_icon
}
