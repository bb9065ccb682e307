package tv.evrodor.kartinatv.menu.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import tv.torrovo.mobile.R;

/** The help screen's actions in the menu graph (what Safe Args generates from xml/menu.xml). */
public final class HelpFragmentDirections {
    private HelpFragmentDirections() {
    }

    public static NavDirections actionPlayerSettings() {
        return new ActionOnlyNavDirections(R.id.action_player_settings);
    }

    public static NavDirections actionLaunchSettings() {
        return new ActionOnlyNavDirections(R.id.action_launch_settings);
    }
}
