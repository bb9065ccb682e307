package tv.evrodor.kartinatv.common.screen.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import java.util.function.Function;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;
import tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/**
 * One part of a middle-generation screen that its fragment (a BaseFragment) creates and drives: a
 * presenter builds and fills the view, a router reacts to what is picked. The fragment hands each
 * of them its view's life: creation, the built view, keys, and the view's end. The presenters share
 * the helpers below: the plain views they build, following a flow while the view lives, opening a
 * screen of the graph, handing a loaded stream to the player and a list's status line.
 */
public abstract class ScreenController {
    protected final Fragment fragment;

    protected ScreenController(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The screen's view, or null when this controller builds none (a router). */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Whether the key was used. */
    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void onDestroyView() {
    }

    /** A vertical list. */
    protected static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }

    /** The screen's view: the list in a scroll view. */
    protected static ScrollView scrolled(LinearLayout layout) {
        ScrollView scroll = new ScrollView(layout.getContext());
        scroll.addView(layout);
        return scroll;
    }

    /** A vertical list with that id, added to the parent. */
    protected static LinearLayout addColumn(LinearLayout parent, int id) {
        LinearLayout column = column(parent.getContext());
        column.setId(id);
        parent.addView(column);
        return column;
    }

    /** A text view for each id, added to the parent. */
    protected static void addTexts(LinearLayout parent, int... ids) {
        for (int id : ids) {
            TextView text = new TextView(parent.getContext());
            text.setId(id);
            parent.addView(text);
        }
    }

    /** A button with that id and label, added to the parent; one not shown is GONE. */
    protected static Button addButton(LinearLayout parent, int id, int label, boolean shown) {
        Button button = new Button(parent.getContext());
        button.setId(id);
        button.setText(label);
        if (!shown) button.setVisibility(View.GONE);
        parent.addView(button);
        return button;
    }

    /** A row that scrolls sideways, added to the parent. */
    protected static LinearLayout addRow(LinearLayout parent) {
        HorizontalScrollView rowScroll = new HorizontalScrollView(parent.getContext());
        LinearLayout row = new LinearLayout(parent.getContext());
        rowScroll.addView(row);
        parent.addView(rowScroll);
        return row;
    }

    /** A row's title, then the row, added to the parent. */
    protected static LinearLayout addTitledRow(LinearLayout parent, CharSequence title) {
        TextView header = new TextView(parent.getContext());
        header.setText(title);
        parent.addView(header);
        return addRow(parent);
    }

    /** A button showing the text that does that when clicked, added to the parent. */
    protected static Button addItem(LinearLayout parent, CharSequence text, View.OnClickListener click) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(click);
        parent.addView(button);
        return button;
    }

    /** The year, the two ratings and the age rating, as the details show them. */
    protected static String ratings(Object year, String kp, String imdb, String age) {
        return year + "  KP " + kp + "  IMDb " + imdb + "  " + age + "+";
    }

    /** Follows the flow while the fragment's view lives. */
    protected <T> void observe(Flow<T> flow, Observer<? super T> observer) {
        FlowLiveDataConversions.asLiveData(flow).observe(fragment.getViewLifecycleOwner(), observer);
    }

    /** Opens that screen of the graph. */
    protected void navigate(int action, Bundle arguments) {
        NavHostFragment.findNavController(fragment).navigate(action, arguments);
    }

    /** Each stream the events hand back goes to the shared player (none where the item is null); one handed back before this view existed is not played again. */
    protected <T> void playStreams(StateFlow<Event<T>> events, PlaybackViewModel playbackViewModel, Function<T, PlaybackHolder> item) {
        Object[] handled = {events.getValue()};
        observe(events, event -> {
            if (event == handled[0] || event.getContent() == null) return;
            handled[0] = event;
            PlaybackHolder holder = item.apply(event.getContent());
            if (holder != null) playbackViewModel.play(holder);
        });
    }

    /** The list's status line: loading, nothing found, or the error of the last load. */
    protected void showStatus(TextView status, PagingState state) {
        state.getLoading().observe(fragment.getViewLifecycleOwner(), loading -> showStatusNow(status, state));
        state.getEmpty().observe(fragment.getViewLifecycleOwner(), empty -> showStatusNow(status, state));
        state.getError().observe(fragment.getViewLifecycleOwner(), error -> showStatusNow(status, state));
    }

    private static void showStatusNow(TextView status, PagingState state) {
        if (state.getError().getValue() != null) {
            status.setText(state.getError().getValue());
        } else if (Boolean.TRUE.equals(state.getLoading().getValue())) {
            status.setText("…");
        } else if (Boolean.TRUE.equals(state.getEmpty().getValue())) {
            status.setText("—");
        } else {
            status.setText("");
        }
    }
}
