/*
 * Collects Android view ids as public static ints that view lookups read. Entries named by hex
 * carry only their number, while named entries give the resource name in a trailing comment. The
 * fields are not final, so any code can reassign one, and every later lookup through that field
 * would use the new value.
 */
package resource.ids;

public abstract class ViewIds {
    public static int id_7f0b0085 = 2131427461;
    public static int id_7f0b0145 = 2131427653;
    public static int id_7f0b0146 = 2131427654;
    public static int id_7f0b0147 = 2131427655;
    public static int id_7f0b0148 = 2131427656;
    public static int id_7f0b023e = 2131427902;
    public static int id_7f0b02b9 = 2131428025;
    public static int id_7f0b031d = 2131428125;
    public static int id_7f0b0348 = 2131428168;
    public static int id_7f0b0349 = 2131428169;
    public static int id_7f0b034a = 2131428170;
    public static int id_7f0b034b = 2131428171;
    /**
     * Named like the block below but kept among the hex entries, in ascending value order.
     */
    public static int vodDetailRoot = 2131428184; // id/vod_detail_root
    public static int id_7f0b0386 = 2131428230;
    public static int id_7f0b03a6 = 2131428262;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int rootLayout = 2131428410; // id/root_layout
    /**
     * Ids for the release-notes and download panels, forming one consecutive run of values.
     */
    public static int backNavigationHint = 2131428429; // id/back_navigation_hint
    public static int releaseNotesParentLayout = 2131428430; // id/release_notes_parent_layout
    public static int releaseNotesTitle = 2131428431; // id/release_notes_title
    public static int releaseNotesInfo = 2131428432; // id/release_notes_info
    public static int releaseNotesDownloadButton = 2131428433; // id/release_notes_download_button
    public static int downloadParentLayout = 2131428434; // id/download_parent_layout
    public static int downloadTitle = 2131428435; // id/download_title
    public static int downloadProgress = 2131428436; // id/download_progress
    public static int downloadRetryButton = 2131428437; // id/download_retry_button
    /**
     * Ids for the top-level containers, a second consecutive run kept apart from the panel ids.
     */
    public static int rootView = 2131428563; // id/root_view
    public static int splashView = 2131428564; // id/splash_view
    public static int mainContainer = 2131428565; // id/main_container
    public static int secondaryContainer = 2131428566; // id/secondary_container
    public static int tertiaryContainer = 2131428567; // id/tertiary_container
    public static int popupContainer = 2131428568; // id/popup_container
}
