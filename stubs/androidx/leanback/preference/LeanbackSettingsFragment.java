/*
 * Stand-in for androidx.leanback:leanback-preference, which the registry does not serve: hosts the
 * settings screens one at a time. The first screen comes from onPreferenceStartInitialScreen; each
 * later one replaces it and goes back with the back stack.
 */
package androidx.leanback.preference;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {

    private static final int CONTAINER_ID = android.R.id.tabcontent;

    public abstract void onPreferenceStartInitialScreen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screens go into an inner frame: the root may take the id of a layout's fragment tag.
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout screens = new FrameLayout(inflater.getContext());
        screens.setId(CONTAINER_ID);
        root.addView(screens);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    public void startPreferenceFragment(Fragment fragment) {
        boolean first = getChildFragmentManager().findFragmentById(CONTAINER_ID) == null;
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment);
        if (!first) transaction.addToBackStack(null);
        transaction.commit();
    }
}
