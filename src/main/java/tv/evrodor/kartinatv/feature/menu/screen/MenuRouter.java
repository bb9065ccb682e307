/*
 * Gives each menu button a click listener that navigates through its action in the menu graph. It
 * relies on MenuScreenDelegate having already created buttons with the ids in ENTRIES.
 */
package tv.evrodor.kartinatv.feature.menu.screen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;

/** Opens the screen of the menu entry that is picked, through the menu graph's actions. */
public final class MenuRouter extends ScreenController {
    public MenuRouter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each entry holds the view id, the label and the action; only the first and third are
        // used here.
        for (int[] entry : MenuScreenDelegate.ENTRIES) {
            // Copied to a local so that each lambda captures its own action.
            int action = entry[2];
            view.findViewById(entry[0]).setOnClickListener(
                    v -> NavHostFragment.findNavController(fragment).navigate(action));
        }
    }
}
