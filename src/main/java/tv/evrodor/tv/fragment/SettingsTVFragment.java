/*
 * Hosts the TV settings screens on a Leanback settings fragment. The first screen shows the
 * general preferences XML. Opening a nested PreferenceScreen starts a new inner fragment on the
 * same XML, rooted at that screen's key and passed in through its arguments bundle. The inner
 * fragment inflates that subtree and then runs the SettingsNavigator setup that matches the
 * section key. Logout clicks also go through SettingsNavigator.
 */
package tv.evrodor.tv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helper.SettingsNavigator;

public class SettingsTVFragment extends LeanbackSettingsFragment {

    @Override
    public void onPreferenceStartInitialScreen() {
        // A null root makes the inner fragment load the whole resource.
        startPreferenceFragment(createPreferenceFragment(R.xml.preferences_general_tv, null /* root */));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stream-settings setup runs on the host with false each time it resumes; the stream
        // sub-screen passes true.
        SettingsNavigator.setupStreamSettings(this,false);
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // Returning false leaves fragment-based preference navigation unhandled here.
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen pref) {
        // The clicked screen's key becomes the root of the new fragment; returning true marks the
        // navigation as handled.
        startPreferenceFragment(createPreferenceFragment(
                R.xml.preferences_general_tv, pref.getKey()));
        return true;
    }

    /**
     * The "preferenceResource" and "root" arguments are read back in onCreatePreferences.
     */
    private static PreferenceFragment createPreferenceFragment(int preferenceResId, String root) {
        PreferenceFragment f = new SettingsTVFragment.PreferenceSettingsFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.preferences_general_tv);
        args.putString("root", root);
        f.setArguments(args);
        return f;
    }

    public static final class PreferenceSettingsFragment extends LeanbackPreferenceFragment {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            String root = getArguments().getString("root", null);
            int prefResId = getArguments().getInt("preferenceResource");
            // The values live in the app's preferences, where TorrovoApp and PrefHelper read them.
            getPreferenceManager().setSharedPreferencesName(TorrovoApp.PREFS_NAME);
            if (root == null) {
                // With no root, every preference in the resource is added.
                addPreferencesFromResource(prefResId);
            } else {
                // Inflates only the subtree under the root key; androidx throws if that key is not
                // found in the resource.
                setPreferencesFromResource(prefResId, root);
            }
            // The root is compared against the section key strings; a root matching none of them
            // gets no extra setup.
            if (!TextUtils.isEmpty(root)) {
                if (root.equals(getString(R.string.subscription_info_key))) {
                    SettingsNavigator.setupSubscriptionInfo(this);
                } else if (root.equals(getString(R.string.ui_settings_key))) {
                    SettingsNavigator.setupUiSettings(this);
                } else if (root.equals(getString(R.string.parent_settings_key))) {
                    SettingsNavigator.setupParentSettings(this);
                } else if (root.equals(getString(R.string.stream_settings_key))) {
                    SettingsNavigator.setupStreamSettings(this, true);
                }
            }
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            // Logout runs first, and the default click handling still runs afterwards and supplies
            // the return value.
            if (preference.getKey().equals(getString(R.string.logout_key))) {
                SettingsNavigator.logout((Fragment) this);
            }
            return super.onPreferenceTreeClick(preference);
        }

    }

}
