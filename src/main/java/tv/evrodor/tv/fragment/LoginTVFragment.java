/*
 * Builds a guided step with editable login and password fields, plus sign-in and trial actions.
 * The login is pre-filled from saved preferences. Sign-in reads whatever text the two fields hold
 * at that moment and passes it to AuthHelper. Trial asks AuthHelper for an account, and
 * fillCredentials can then write that account's credentials back into the fields.
 */
package tv.evrodor.tv.fragment;

import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import java.util.List;

import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.helpers.AuthHelper;

/**
 * The TV sign-in step: login and password fields, then sign in or ask for a trial account.
 */
public final class LoginTVFragment extends GuidedStepSupportFragment {
    /**
     * Action ids; the field lookups and click handling rely on them being distinct.
     */
    private static final long LOGIN = 1, PASSWORD = 2, SIGN_IN = 3, TRIAL = 4;

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        return new GuidanceStylist.Guidance(getString(R.string.login_title), getString(R.string.login_description),
                null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Only the login is pre-filled, defaulting to an empty string; the password field always
        // starts empty.
        String login = TorrovoApp.getPrefs().getString("login", "");
        actions.add(new GuidedAction.Builder(getContext()).id(LOGIN).title(R.string.login_hint)
                .descriptionEditable(true).description(login).build());
        actions.add(new GuidedAction.Builder(getContext()).id(PASSWORD).title(R.string.password_hint)
                .descriptionEditable(true).descriptionEditInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD).build());
        actions.add(new GuidedAction.Builder(getContext()).id(SIGN_IN).title(R.string.sign_in).build());
        actions.add(new GuidedAction.Builder(getContext()).id(TRIAL).title(R.string.trial).build());
    }

    /** Puts the credentials into the fields, as a trial account comes back. */
    public void fillCredentials(String login, String pass) {
        findActionById(LOGIN).setDescription(login);
        findActionById(PASSWORD).setDescription(pass);
        // Both rows are re-notified so the new descriptions appear on screen.
        notifyActionChanged(findActionPositionById(LOGIN));
        notifyActionChanged(findActionPositionById(PASSWORD));
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == SIGN_IN) {
            CharSequence login = findActionById(LOGIN).getDescription();
            CharSequence pass = findActionById(PASSWORD).getDescription();
            // A field that was never edited may have a null description, so it is sent as an empty
            // string.
            AuthHelper.signIn(requireActivity(), login == null ? "" : login.toString(),
                    pass == null ? "" : pass.toString());
        } else if (action.getId() == TRIAL) {
            AuthHelper.requestTrial(requireActivity());
        }
    }
}
