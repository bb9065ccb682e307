package app.attrs;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringRes {
    public static int liveEpgLabel = 2131952438; // string/live_epg_label
    public static int liveEpgTitle = 2131952439; // string/live_epg_title
    public static int archiveEpgLabel = 2131952440; // string/archive_epg_label
    public static int teletekaEpgTitle = 2131952441; // string/teleteka_epg_title
    public static int archiveEpgTitle = 2131952442; // string/archive_epg_title
}
