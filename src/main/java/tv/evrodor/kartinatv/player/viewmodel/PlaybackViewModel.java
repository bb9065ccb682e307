package tv.evrodor.kartinatv.player.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder;

/**
 * The activity-wide playback state the middle generation's screens share: the item to play (which
 * the host's UI delegate hands to its resolver), the one player, the player's state and the layout
 * state (a motion-layout state id) of the host's screen.
 */
public class PlaybackViewModel extends ViewModel {
    private final MutableLiveData<PlaybackHolder> playbackItem = new MutableLiveData<>();
    private final MutableLiveData<Player> player = new MutableLiveData<>();
    private final MutableLiveData<Object> playerState = new MutableLiveData<>();
    private final MutableLiveData<Integer> motionState = new MutableLiveData<>();
    private final MutableLiveData<DefaultTrackSelector> trackSelector = new MutableLiveData<>();
    private final MutableLiveData<Integer> orientation = new MutableLiveData<>();

    public LiveData<PlaybackHolder> getPlaybackItem() {
        return playbackItem;
    }

    /** Hands an item to the player. */
    public void play(PlaybackHolder item) {
        playbackItem.setValue(item);
    }

    public LiveData<Player> getPlayer() {
        return player;
    }

    /** The shared player, created on first use. */
    public SimpleExoPlayer createPlayer(Context context) {
        Player current = player.getValue();
        if (current instanceof SimpleExoPlayer) return (SimpleExoPlayer) current;
        DefaultTrackSelector selector = new DefaultTrackSelector(context.getApplicationContext());
        SimpleExoPlayer created = new SimpleExoPlayer.Builder(context.getApplicationContext()).setTrackSelector(selector).build();
        trackSelector.setValue(selector);
        player.setValue(created);
        return created;
    }

    /** Releases the player; its observers then see null (closed). */
    public void releasePlayer() {
        Player current = player.getValue();
        if (current == null) return;
        current.release();
        player.setValue(null);
    }

    public LiveData<Object> getPlayerState() {
        return playerState;
    }

    public void setPlayerState(Object state) {
        playerState.setValue(state);
    }

    public LiveData<Integer> getMotionState() {
        return motionState;
    }

    public void setMotionState(int state) {
        motionState.setValue(state);
    }

    /** The shared player's track selector (the phone player's quality dialog picks through it). */
    public LiveData<DefaultTrackSelector> getTrackSelector() {
        return trackSelector;
    }

    /** The screen orientation the phone player's layout state was last set for. */
    public LiveData<Integer> getOrientation() {
        return orientation;
    }

    public void setScreenOrientation(int value) {
        orientation.setValue(value);
    }

    /** Whether the item playing came from a details screen (a VOD item, not a channel). */
    public boolean hasDetails() {
        PlaybackHolder item = playbackItem.getValue();
        return item != null && !"tv".equals(item.getType());
    }

    @Override
    protected void onCleared() {
        Player current = player.getValue();
        if (current != null) current.release();
    }
}
