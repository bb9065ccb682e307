package resource.ids;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class StringIds {
    public static int backNavigationHint = 2131952360; // string/back_navigation_hint
    public static int releaseNotesTitle = 2131952361; // string/release_notes_title
    public static int allowUnknownAppsHint = 2131952362; // string/allow_unknown_apps_hint
    public static int unknownSourcesHint = 2131952363; // string/unknown_sources_hint
    public static int downloadProgress = 2131952364; // string/download_progress
    public static int downloading = 2131952365; // string/downloading
    public static int downloadError = 2131952366; // string/download_error
    public static int downloadComplete = 2131952367; // string/download_complete
    public static int installError = 2131952368; // string/install_error
}
