/*
 * Builds my list as a refresh layout around a scrolling column. The column holds an empty-list
 * notice and a container with one focusable line per favourite. It then observes three view model
 * sources: the items, which rebuild the lines; the progress, which drives the spinner; and the
 * filters' loading state, which shows the notice once loading has finished with no items.
 */
package tv.evrodor.kartinatv.feature.menu.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.menu.fragment.viewmodel.FavoritesViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.torrovo.mobile.R;

/**
 * My list's view: the account's favourites, one line each (channels, then the other types as
 * they answer), a line when there are none, and the refresh spinner while they load.
 */
public final class MyListScreenDelegate extends ScreenController {
    private final FavoritesViewModel favoritesViewModel;

    public MyListScreenDelegate(Fragment fragment, PlaybackViewModel playbackViewModel, FavoritesViewModel favoritesViewModel) {
        super(fragment);
        this.favoritesViewModel = favoritesViewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The refresh layout takes a single scrollable child, so the scroll view goes directly
        // inside it and the column goes inside the scroll view.
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(inflater.getContext());
        refresh.setId(R.id.my_list_refresh);
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(inflater.getContext());
        empty.setId(R.id.my_list_empty);
        empty.setText(R.string.my_list_empty);
        // The notice starts hidden and is shown only by the loading-state observer.
        empty.setVisibility(View.GONE);
        layout.addView(empty);
        LinearLayout items = new LinearLayout(inflater.getContext());
        items.setId(R.id.my_list_items);
        items.setOrientation(LinearLayout.VERTICAL);
        layout.addView(items);
        scroll.addView(layout);
        refresh.addView(scroll);
        return refresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SwipeRefreshLayout refresh = view.findViewById(R.id.my_list_refresh);
        LinearLayout items = view.findViewById(R.id.my_list_items);
        TextView empty = view.findViewById(R.id.my_list_empty);
        FlowLiveDataConversions.asLiveData(favoritesViewModel.getItems()).observe(fragment.getViewLifecycleOwner(), list -> {
            // The lines are rebuilt from scratch on every emission.
            items.removeAllViews();
            for (SearchEpgItem item : list) {
                TextView line = new TextView(view.getContext());
                line.setText(item.getTitle());
                // Focusable lines can be reached and moved between with a keyboard or D-pad.
                line.setFocusable(true);
                items.addView(line);
            }
        });
        favoritesViewModel.getViewState().getProgress().observe(fragment.getViewLifecycleOwner(),
                progress -> refresh.setRefreshing(progress.isShown()));
        FlowLiveDataConversions.asLiveData(favoritesViewModel.getFilters().getLoadingState()).observe(fragment.getViewLifecycleOwner(),
                state -> empty.setVisibility(state.isFinished() && favoritesViewModel.getItems().getValue().isEmpty() ? View.VISIBLE : View.GONE));
    }
}
