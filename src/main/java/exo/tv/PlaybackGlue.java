/*
 * Builds the TV player's transport controls and routes their clicks. Each action is created once
 * in the constructor and kept in a public field, because clicks are told apart by identity. The
 * favourite goes to the fragment, the four skip and seek actions go to the listener, and anything
 * else, such as play/pause, goes to the base glue.
 */
package exo.tv;

import android.content.Context;

import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import exo.ChannelController;
import tv.torrovo.mobile.R;

/**
 * The TV player's controls: skip to the programme's start or end, rewind, play/pause, fast
 * forward and the favourite. Skips and seeks go to the fragment's listener; the favourite to the
 * fragment.
 */
public class PlaybackGlue extends PlaybackTransportControlGlue<PlayerAdapter> {
    public final ChannelController.PlayerAction favoriteAction;
    public final PlaybackControlsRow.SkipNextAction skipNextAction;
    public final PlaybackControlsRow.SkipPreviousAction skipPrevAction;
    public final PlaybackControlsRow.RewindAction rewindAction;
    public final PlaybackControlsRow.FastForwardAction fastForwardAction;

    private final PlaybackChannelFragment fragment;
    private final PlaybackActionListener listener;

    public PlaybackGlue(PlaybackChannelFragment fragment, PlayerAdapter adapter, PlaybackActionListener listener) {
        super(fragment.requireContext(), adapter);
        this.fragment = fragment;
        this.listener = listener;
        Context context = fragment.requireContext();
        favoriteAction = new ChannelController.PlayerAction(context, R.id.favorite,
                R.drawable.ic_favorite_border_white_24dp, R.drawable.ic_favorite_white_24dp);
        skipNextAction = new PlaybackControlsRow.SkipNextAction(context);
        skipPrevAction = new PlaybackControlsRow.SkipPreviousAction(context);
        rewindAction = new PlaybackControlsRow.RewindAction(context);
        fastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
    }

    /**
     * Gives the row skip back and rewind, then the base class's play/pause, then fast forward and
     * skip next, so play/pause sits in the middle.
     */
    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        primaryActionsAdapter.add(skipPrevAction);
        primaryActionsAdapter.add(rewindAction);
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActionsAdapter.add(fastForwardAction);
        primaryActionsAdapter.add(skipNextAction);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        secondaryActionsAdapter.add(favoriteAction);
    }

    /**
     * Clicks and direct calls of performAction share one path.
     */
    @Override
    public void onActionClicked(Action action) {
        performAction(action);
    }

    /** Runs an action of the controls as a click on it does. */
    public void performAction(Action action) {
        if (action == favoriteAction) {
            // The favourite's index is advanced before the fragment is handed the action, so the
            // fragment sees the new state.
            favoriteAction.nextIndex();
            fragment.setFavorite(favoriteAction);
        } else if (action == skipNextAction || action == skipPrevAction
                || action == rewindAction || action == fastForwardAction) {
            // The glue moves nothing itself for these; where a skip or seek lands is up to the
            // listener.
            listener.onAction(action);
        } else {
            // Play/pause and any other action fall back to the base glue.
            super.onActionClicked(action);
        }
    }
}
