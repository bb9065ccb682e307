package tv.evrodor.kartinatv.main.ui.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.torrovo.mobile.R;

/**
 * The TV screen's side menu: which tab (graph: home, tv, vod, search, menu) is open, and what a
 * click or focus on a menu entry does.
 */
public final class ViewHelpers {
    private static final int[] TAB_GRAPHS = {R.xml.home, R.xml.tv, R.xml.vod, R.xml.search, R.xml.menu};
    private static int selectedTab;

    private ViewHelpers() {
    }

    public static int selectedTab() {
        return selectedTab;
    }

    /** The saved tab, null when nothing was saved; an unknown tab is the home tab. */
    public static Integer resolveTab(Integer tab) {
        if (tab == null) return null;
        return tab >= 0 && tab < TAB_GRAPHS.length ? tab : 0;
    }

    /** Opens the saved tab's graph and in it the saved destination (0: its start). */
    public static void restoreNavigation(NavController controller, Integer tab, Integer destinationId) {
        if (controller == null || tab == null) return;
        selectedTab = tab;
        controller.setGraph(TAB_GRAPHS[tab]);
        NavDestination current = controller.getCurrentDestination();
        if (destinationId != null && destinationId != 0 && controller.getGraph().findNode(destinationId) != null
                && (current == null || current.getId() != destinationId)) {
            controller.navigate(destinationId);
        }
    }

    /** The home entry opens the home tab and collapses the menu. */
    public static void onMenuClick(ActivityMainLbBinding binding, View view, AppCompatActivity activity, PlaybackViewModel playbackVM,
            NavController controller) {
        if (view != binding.imageHome) return;
        select(binding, view);
        if (controller != null && selectedTab != 0) {
            selectedTab = 0;
            controller.setGraph(TAB_GRAPHS[0]);
        }
        playbackVM.setMotionState(R.id.navigation_collapsed);
    }

    /** A focused menu entry is marked and the menu expands. */
    public static void onMenuFocus(ActivityMainLbBinding binding, View view, AppCompatActivity activity, PlaybackViewModel playbackVM) {
        select(binding, view);
        playbackVM.setMotionState(R.id.navigation_expanded);
    }

    /** Marks the entry as the menu's selected one. */
    public static void select(ActivityMainLbBinding binding, View view) {
        ViewGroup menu = (ViewGroup) binding.navigationMenu;
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setSelected(menu.getChildAt(i) == view);
        }
    }
}
