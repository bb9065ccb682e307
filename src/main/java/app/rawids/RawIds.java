package app.rawids;

public abstract class RawIds {
    /**
     * The field is public, static and not final, so a reassignment changes what later readers get.
     */
    public static int rawId01 = 2131624060;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int urlPlaybackLayout = 2131624378; // layout/url_playback_layout
}
