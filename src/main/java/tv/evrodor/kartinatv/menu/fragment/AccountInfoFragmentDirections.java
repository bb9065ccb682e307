package tv.evrodor.kartinatv.menu.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import tv.torrovo.mobile.R;

/** The account screen's actions in the menu graph (what Safe Args generates from xml/menu.xml). */
public final class AccountInfoFragmentDirections {
    private AccountInfoFragmentDirections() {
    }

    public static NavDirections actionEditLogin() {
        return new ActionOnlyNavDirections(R.id.action_edit_login);
    }
}
