/*
 * Keeps the results column and status line in step with the search view model. It follows two
 * flows while the view lives: the items found, which rebuild the list, and the filter's loading
 * state. Either change recomputes the status, reading the other flow's current value.
 */
package tv.evrodor.kartinatv.content.ui.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;

import java.util.List;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.content.search.filter.LoadingState;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.search.viewmodel.SearchViewModel;
import tv.torrovo.mobile.R;

/**
 * The search screen's results part: one line per item found (its title, and the channel it runs
 * on for channels and programmes), and the status: searching, or, after a search, nothing found
 * once every type has answered empty.
 */
public final class SecondarySearchController extends ScreenController {
    private final SearchViewModel searchViewModel;

    public SecondarySearchController(Fragment fragment, SearchViewModel searchViewModel, PlaybackViewModel playbackViewModel,
            AccountViewModel accountViewModel) {
        super(fragment);
        this.searchViewModel = searchViewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout results = view.findViewById(R.id.search_results);
        TextView status = view.findViewById(R.id.search_status);
        // Each emission is the whole list found so far. Removing all lines first keeps lines from
        // piling up across emissions.
        FlowLiveDataConversions.asLiveData(searchViewModel.getResults()).observe(fragment.getViewLifecycleOwner(), items -> {
            results.removeAllViews();
            for (SearchEpgItem item : items) {
                TextView line = new TextView(view.getContext());
                String channel = item.getChannelTitle();
                // The channel is added only when it is present and differs from the title. Title
                // "Film" on channel "One" shows "Film · One"; title "News" on channel "News" shows
                // just "News".
                line.setText(channel == null || channel.isEmpty() || channel.equals(item.getTitle())
                        ? item.getTitle() : item.getTitle() + " · " + channel);
                // Focusable lines let a remote's D-pad move through the results.
                line.setFocusable(true);
                results.addView(line);
            }
            showStatus(status, searchViewModel.getFilterController().getLoadingState().getValue(), items);
        });
        FlowLiveDataConversions.asLiveData(searchViewModel.getFilterController().getLoadingState())
                .observe(fragment.getViewLifecycleOwner(), state -> showStatus(status, state, searchViewModel.getResults().getValue()));
    }

    /**
     * Not finished shows "searching", and finished with items shows a blank line. Finished and
     * empty shows "nothing found" only if the line already holds text, such as "searching". When
     * the screen opens the line is blank, so it stays blank until a search has run.
     */
    private static void showStatus(TextView status, LoadingState state, List<SearchEpgItem> items) {
        if (!state.isFinished()) status.setText(R.string.search_running);
        else if (!items.isEmpty()) status.setText("");
        else if (status.getText().length() > 0) status.setText(R.string.search_nothing);
    }
}
