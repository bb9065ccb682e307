package tv.evrodor.kartinatv.player.resolver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.base.dto.playback.PlaybackHolder;
import tv.evrodor.kartinatv.player.view.ControllerView;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/**
 * What the TV screen's resolvers share: the item's stream is loaded into the shared player (the
 * playback view model's), which the controller view shows. A film plays from where it was left
 * within this run; seeks go where the user asks.
 */
public abstract class BaseVideoResolver<T extends PlaybackHolder> implements VideoResolver<T> {
    protected final FragmentActivity activity;
    /** The screen's player controls: the TV screen's controller view, or the phone player view's. */
    protected final ControllerView controllerView;
    protected final PlaybackViewModel playbackVM;
    protected T item;
    private long savedPosition;

    protected BaseVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        this(activity, binding.controllerView, playbackVM);
    }

    protected BaseVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        this(activity, binding.playerView.getControllerView(), playbackVM);
    }

    private BaseVideoResolver(FragmentActivity activity, ControllerView controllerView, PlaybackViewModel playbackVM) {
        this.activity = activity;
        this.controllerView = controllerView;
        this.playbackVM = playbackVM;
    }

    /** Plays the item from the position saved for it (the start for a new item). */
    protected void start(T item) {
        if (this.item == null || !this.item.getUrl().equals(item.getUrl())) savedPosition = 0L;
        this.item = item;
        load(source(), savedPosition);
    }

    /** The current item's stream. */
    public MediaItem source() {
        return MediaItem.fromUri(item.getUrl());
    }

    /** Loads the stream into the shared player and starts it; position null: from the start. */
    public void load(MediaItem source, Long position) {
        SimpleExoPlayer player = playbackVM.createPlayer(activity);
        controllerView.setPlayer(player);
        player.setMediaItem(source, position == null ? 0L : position);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public long mapPosition(long position) {
        return position;
    }

    @Override
    public long mapDuration(long duration) {
        return duration;
    }

    @Override
    public Long resolveSeek(long positionMs, long position, long duration, boolean fromUser) {
        if (!canSeek()) return null;
        return Math.max(0L, duration > 0 ? Math.min(positionMs, duration) : positionMs);
    }

    @Override
    public boolean shouldReload(boolean playWhenReady) {
        return false;
    }

    @Override
    public void savePosition(long position) {
        savedPosition = position;
    }

    @Override
    public void saveProgress(long position, long duration) {
        savedPosition = position;
    }

    @Override
    public void onPlayStateChanged(long position, boolean playWhenReady) {
    }

    @Override
    public void release(boolean closed) {
        SimpleExoPlayer player = (SimpleExoPlayer) playbackVM.getPlayer().getValue();
        if (player != null) player.stop();
        if (closed) item = null;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canRewind() {
        return canSeek();
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public void playNext() {
    }

    @Override
    public void applyAspectMode(int mode) {
        controllerView.setResizeMode(mode);
    }

    @Override
    public String title() {
        return item == null ? "" : item.getTitle();
    }

    @Override
    public String subtitle() {
        return "";
    }
}
