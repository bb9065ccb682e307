/*
 * Builds a browse screen with headers turned off and a single row of three cards: settings,
 * subscriptions and debug log. Each card is an Entry holding a title and the Intent to start.
 * EntryPresenter draws every card as a focusable text view, and the click listener starts the
 * clicked Entry's Intent. The presenter also accepts ContentItem objects, showing their title.
 */
package tv.evrodor.tv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;

import tv.torrovo.mobile.R;
import tv.evrodor.content.ContentItem;
import tv.evrodor.debug.DebugLogActivity;
import tv.evrodor.tv.activity.PreferencesTvActivity;
import tv.evrodor.tv.activity.SubsTVActivity;

/**
 * The TV home: a row of the account's screens (settings, subscriptions, debug log), each card
 * opening its screen.
 */
public final class MainTvFragment extends BrowseSupportFragment {

    /** A card: its title and the screen it opens. */
    static final class Entry {
        final String title;
        final Intent intent;

        Entry(String title, Intent intent) {
            this.title = title;
            this.intent = intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
        // HEADERS_DISABLED hides the side header list, so only the row itself shows.
        setHeadersState(HEADERS_DISABLED);
        Context context = requireContext();
        ArrayObjectAdapter cards = new ArrayObjectAdapter(new EntryPresenter());
        // The Intents are created up front with the fragment's context, and a click starts the
        // stored Intent as it is.
        cards.add(new Entry(getString(R.string.settings), new Intent(context, PreferencesTvActivity.class)));
        cards.add(new Entry(getString(R.string.subscriptions), new Intent(context, SubsTVActivity.class)));
        cards.add(new Entry(getString(R.string.debug_log), new Intent(context, DebugLogActivity.class)));
        ArrayObjectAdapter rows = new ArrayObjectAdapter(new ListRowPresenter());
        rows.add(new ListRow(new HeaderItem(getString(R.string.account)), cards));
        setAdapter(rows);
        // The cast requires every clicked item to be an Entry, as all the cards added above are.
        setOnItemViewClickedListener((viewHolder, item, rowViewHolder, row) ->
                startActivity(((Entry) item).intent));
    }

    /** A card with the title of a home entry or of a film. */
    static final class EntryPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView card = new TextView(parent.getContext());
            // Both focus flags are set so that D-pad navigation can land on the card and show it
            // as selected.
            card.setFocusable(true);
            card.setFocusableInTouchMode(true);
            card.setBackgroundResource(R.drawable.oldgen_card);
            card.setPadding(32, 32, 32, 32);
            card.setTextColor(0xffffffff);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText(item instanceof Entry ? ((Entry) item).title : ((ContentItem) item).getTitle());
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }
}
