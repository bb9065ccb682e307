/*
 * Connects my list's pull-to-refresh gesture to the favourites view model. Showing and hiding the
 * spinner is left to MyListScreenDelegate's progress observer.
 */
package tv.evrodor.kartinatv.feature.menu.screen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.menu.fragment.viewmodel.FavoritesViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.torrovo.mobile.R;

/** My list's actions: pulling the list down loads the favourites again. */
public final class MyListRouter extends ScreenController {
    private final FavoritesViewModel favoritesViewModel;

    public MyListRouter(Fragment fragment, PlaybackViewModel playbackViewModel, FavoritesViewModel favoritesViewModel) {
        super(fragment);
        this.favoritesViewModel = favoritesViewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This id comes from MyListScreenDelegate.createView, so that view must already have been
        // built.
        SwipeRefreshLayout refresh = view.findViewById(R.id.my_list_refresh);
        // The gesture calls reload with true; the spinner is cleared only when the view state's
        // progress stops showing.
        refresh.setOnRefreshListener(() -> favoritesViewModel.reload(true));
    }
}
