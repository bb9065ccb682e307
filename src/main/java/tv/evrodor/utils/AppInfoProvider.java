package tv.evrodor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Describes the installed app for HTTP requests.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    /**
     * "name/version (Linux;Android release)"; the version is "?" when the package is not found.
     */
    public static String getUserAgent(Context context, String name) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return name + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
