/*
 * Offers the saved account by showing its stored login under the app name, with two actions.
 * Continue signs in again with the stored login and password. Change pushes LoginTVFragment on top
 * so other credentials can be entered.
 */
package tv.evrodor.tv.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AuthHelper;

/**
 * The TV start step when credentials are saved: continue with the saved account or sign in with
 * another one.
 */
public final class MainTVFragment extends GuidedStepSupportFragment {
    private static final long CONTINUE = 1, CHANGE = 2;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The login is read from preferences each time the guidance is built; a missing one shows
        // as empty text.
        return new GuidanceStylist.Guidance(getString(R.string.app_name),
                TorrovoApp.getPrefs().getString("login", ""), null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder(getContext()).id(CONTINUE).title(R.string.continue_account).build());
        actions.add(new GuidedAction.Builder(getContext()).id(CHANGE).title(R.string.change_account).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == CONTINUE) {
            // Both values come straight from preferences, defaulting to empty strings.
            AuthHelper.signIn(requireActivity(), TorrovoApp.getPrefs().getString("login", ""),
                    TorrovoApp.getPrefs().getString("pass", ""));
        } else if (action.getId() == CHANGE) {
            GuidedStepSupportFragment.add(getParentFragmentManager(), new LoginTVFragment());
        }
    }
}
