package epg;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class EpgLayouts {
    public static int epgInfo = 2131624407; // layout/epg_info
    public static int playbackEpgInfo = 2131624430; // layout/playback_epg_info
}
