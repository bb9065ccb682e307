package tv.evrodor.utils;

import android.os.Environment;

/**
 * Build-time switches of the older generation. This is the mobile build: the TV UI is chosen by the
 * user preference (TorrovoApp.isTvUi), not forced.
 */
public final class BuildFlags {
    public static final boolean mobileBuild = true;
    public static final boolean tvBuild = false;
    public static final boolean forceTvUi = false;
    /** Same as tvBuild, under the name the players read. */
    public static final boolean isTv = tvBuild;
    /** The player's fullscreen mode also hides the navigation bar. */
    public static final boolean useFullscreenFlags = true;
    /** Where the debug log is saved (its folder torrovo_log). */
    public static final String file_path = Environment.getExternalStorageDirectory().getPath();

    private BuildFlags() {
    }
}
