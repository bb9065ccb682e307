/*
 * Stand-in for androidx.leanback:leanback-preference, which the registry does not serve: a
 * preference screen shown inside LeanbackSettingsFragment.
 */
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {
    /** Nested screens and fragments are opened by the hosting LeanbackSettingsFragment. */
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
