/*
 * Builds the screen as one vertical layout: the query field on top, the status line under it, then
 * a scrolling results column that takes the rest of the height. When the query is sent, the
 * trimmed text either clears the search or starts one through the search view model.
 */
package tv.evrodor.kartinatv.content.ui.controller;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.search.viewmodel.SearchViewModel;
import tv.torrovo.mobile.R;

/**
 * The search screen's query part: it builds the screen (the query field, a status line and the
 * list SecondarySearchController fills) and searches when the query is sent; an empty query
 * clears what was found.
 */
public final class PrimarySearchController extends ScreenController {
    private final SearchViewModel searchViewModel;

    public PrimarySearchController(Fragment fragment, SearchViewModel searchViewModel, PlaybackViewModel playbackViewModel,
            AccountViewModel accountViewModel) {
        super(fragment);
        this.searchViewModel = searchViewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(inflater.getContext());
        // SecondarySearchController finds the status line and the results column in this same view
        // by these ids, so renaming them breaks its lookups.
        query.setId(R.id.search_query);
        query.setHint(R.string.search_hint);
        query.setSingleLine(true);
        // Makes the keyboard's action key report IME_ACTION_SEARCH, which the listener below
        // accepts.
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        layout.addView(query);
        TextView status = new TextView(inflater.getContext());
        status.setId(R.id.search_status);
        layout.addView(status);
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout results = new LinearLayout(inflater.getContext());
        results.setId(R.id.search_results);
        results.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(results);
        // Height 0 with weight 1 gives the scroll view whatever height the query field and status
        // line leave. A long list then scrolls inside it instead of pushing those two off the
        // screen.
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EditText query = view.findViewById(R.id.search_query);
        query.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter key comes with a key event rather than the search action. Only its
            // key-down counts, so pressing and releasing the key does not search twice.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            // Trimming makes a query of only spaces, such as "   ", count as empty, so it clears
            // the results instead of searching for blanks.
            String text = v.getText().toString().trim();
            if (text.isEmpty()) searchViewModel.clearSearch();
            else searchViewModel.search(text);
            // Returning true marks the action as used, so the field does not also handle it.
            return true;
        });
    }
}
