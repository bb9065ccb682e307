/*
 * Reads the stream_settings_enabled boolean resource once, during class initialisation, and
 * returns that cached value on every call.
 */
package app.settings.items;

import app.ext.ResourceKt;

import tv.torrovo.mobile.R;

public abstract class FeatureFlags {
    private static final boolean enabledFlag = ResourceKt.getBoolean(R.bool.stream_settings_enabled);

    public static final boolean isEnabled() {
        return enabledFlag;
    }
}
