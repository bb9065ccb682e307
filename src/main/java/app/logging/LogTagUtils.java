package app.logging;

import android.text.TextUtils;

import app.common.DeviceInfo;

abstract class LogTagUtils {

    // Falls back to a default tag and cuts tags to 23 characters on SDK 25 and lower.
    static String safeTag(String tag) {
        // A null or empty tag falls back to the default.
        if (TextUtils.isEmpty(tag)) {
            return "MediaApp";
        }

        int sdkVersion = DeviceInfo.instance.getSdkInt();
        // For example, a 30-character tag keeps only its first 23 characters.
        if (sdkVersion <= 25 && tag.length() > 23) {
            return tag.substring(0, 23);
        }

        return tag;
    }

    // Same limit for every tag.
    static int levelLimit(String tag) {
        return 8;
    }
}
