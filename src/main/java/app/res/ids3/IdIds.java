/*
 * Collects named int ids as public static fields so that other classes refer to them by name
 * rather than by raw number. The fields are not final, so they are not compile-time constants and
 * the compiler does not inline them: every read goes through the field at run time, and a
 * reassignment anywhere would be seen by all later readers.
 */
package app.res.ids3;

public abstract class IdIds {
    public static int rowContainer = 2131427419;

    public static int titleText = 2131427424;

    public static int subtitleText = 2131427532;

    public static int channelLogo = 2131427533;

    public static int progressBar = 2131427571;

    public static int thumbnailImage = 2131427695;

    public static int posterImage = 2131427696;

    public static int playButton = 2131427702;

    public static int closeButton = 2131427703;

    public static int menuButton = 2131427707;

    public static int searchField = 2131427822;

    public static int listView = 2131427878;

    public static int emptyView = 2131427885;

    public static int errorView = 2131427897;

    public static int loadingView = 2131427906;

    public static int focusHolder = 2131428124;

    public static int tabLayout = 2131428136;

    public static int scrollArea = 2131428159;

    public static int overlayView = 2131428184;

    public static int footerView = 2131428261;

    // Named ids that the code reads; each value is pinned in res/values/public.xml.
    public static int idProgressBar = 2131428521; // id/id_progress_bar
    public static int idOverlayView = 2131428522; // id/id_overlay_view
}
