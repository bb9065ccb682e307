package tv.evrodor.kartinatv.menu.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/** The parental settings screen's arguments (menu graph, settings_protected_fragment): it takes none. */
public final class SettingsProtectedArgs implements NavArgs {
    public static SettingsProtectedArgs fromBundle(Bundle bundle) {
        return new SettingsProtectedArgs();
    }
}
