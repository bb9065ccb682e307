package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DrawableIds {
    public static int favoriteOn = 2131231509; // drawable/favorite_on
    public static int favoriteOff = 2131231510; // drawable/favorite_off
    public static int episodeIcon = 2131231518; // drawable/episode_icon
    public static int movieIcon = 2131231519; // drawable/movie_icon
    public static int divider = 2131231520; // drawable/divider
    public static int epgInfoDivider = 2131231523; // drawable/epg_info_divider
    public static int thumbnailPlaceholder = 2131231524; // drawable/thumbnail_placeholder
    public static int channelPlaceholder = 2131231525; // drawable/channel_placeholder
    public static int epgPlaceholder = 2131231526; // drawable/epg_placeholder
    public static int liveIcon = 2131231528; // drawable/live_icon
    public static int recordIcon = 2131231531; // drawable/record_icon
    public static int attributeDivider = 2131231532; // drawable/attribute_divider
}
