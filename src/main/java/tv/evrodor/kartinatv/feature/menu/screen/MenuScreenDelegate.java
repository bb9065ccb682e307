/*
 * Builds the menu tab's view as a vertical column with one button per row of ENTRIES, in that
 * order. MenuRouter later finds the buttons by the same ids and gives them their navigation, so
 * the table is the only place where entries are added or reordered.
 */
package tv.evrodor.kartinatv.feature.menu.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.torrovo.mobile.R;

/** The menu tab's view: one entry for each screen of the menu graph (MenuRouter opens them). */
public final class MenuScreenDelegate extends ScreenController {
    /**
     * Each row holds the button id, the label string and the navigation action. MenuScreenDelegate
     * reads the first two and MenuRouter reads the first and third, so adding an entry needs all
     * three.
     */
    static final int[][] ENTRIES = {
            {R.id.menu_my_list, R.string.menu_my_list, R.id.action_my_list},
            {R.id.menu_settings, R.string.menu_settings, R.id.action_settings},
            {R.id.menu_account, R.string.menu_account, R.id.action_account_info},
            {R.id.menu_help, R.string.menu_help, R.id.action_help},
            {R.id.menu_call, R.string.menu_call, R.id.action_call},
    };

    private final AccountViewModel accountViewModel;

    public MenuScreenDelegate(Fragment fragment, AccountViewModel accountViewModel) {
        super(fragment);
        this.accountViewModel = accountViewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int[] entry : ENTRIES) {
            Button button = new Button(inflater.getContext());
            // The id must match ENTRIES, because MenuRouter looks buttons up by it.
            button.setId(entry[0]);
            button.setText(entry[1]);
            layout.addView(button);
        }
        return layout;
    }
}
