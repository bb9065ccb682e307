package app.resources.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ViewIds {
    public static int seekBar = 2131427547; // id/seek_bar
    public static int skip = 2131428519; // id/skip
    public static int skip2 = 2131428520; // id/skip2
    public static int epgInfoView = 2131428558; // id/epg_info_view
    public static int accidentFlipper = 2131428559; // id/accident_flipper
    public static int accidentImage = 2131428560; // id/accident_image
    public static int accidentWebView = 2131428561; // id/accident_web_view
    public static int accidentButton = 2131428562; // id/accident_button
}
