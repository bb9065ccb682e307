package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class DrawableRes {
    public static int liveEpgIcon = 2131231529; // drawable/live_epg_icon
    public static int archiveEpgIcon = 2131231530; // drawable/archive_epg_icon
}
