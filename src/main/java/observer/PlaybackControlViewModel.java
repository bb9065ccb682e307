package observer;

import android.content.Context;
import android.view.KeyEvent;

import app.dialog3.AudioTrackDialog;
import app.dialog3.SubtitleTrackDialog;
import app.dialog3.TrackSelectionDialog;
import app.player.controller.PlayerController;
import app.subtitles.SubtitleTrack;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import com.selnolix.model.playback.PlaybackData;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import playback.PlaybackInfo;
import playback.PlayerEvent;

import viewmodel.BaseViewModel;

/**
 * The view model of a playback controller (PlaybackControlFragment): the controller hands it the
 * host's player, and the model drives that player and hears back its state and events.
 */
public abstract class PlaybackControlViewModel extends BaseViewModel {

    private PlayerController player;
    private final CompositeDisposable playerSubscriptions = new CompositeDisposable();
    private final BehaviorSubject<PlaybackInfo> playbackInfoSubject = BehaviorSubject.createDefault(PlaybackInfo.getEmpty());
    /** The track or stream dialog now open; one at a time. */
    private Disposable trackSubscription = Disposables.disposed();

    /** The view forms the callers use for setViewRef. */
    public final void setView(java.lang.ref.WeakReference view) {
        setViewRef(view);
    }

    public final void attachView(java.lang.ref.WeakReference view) {
        setViewRef(view);
    }

    /**
     * Binds the player: its state goes to updateInfo and its events to onPlayerEvent until another
     * player is attached or the model is cleared.
     */
    public void attachPlayer(PlayerController player) {
        if (this.player == player) return;
        playerSubscriptions.clear();
        this.player = player;
        if (player == null) return;
        Observable<PlaybackInfo> states = player.observePlaybackInfo();
        playerSubscriptions.add(states.subscribe(this::updateInfo, error -> { }));
        Observable<?> events = player.observeEvents();
        playerSubscriptions.add(events.subscribe(event -> onPlayerEvent((PlayerEvent) event), error -> { }));
    }

    public final PlayerController getPlayerController() {
        return player;
    }

    /** The player's latest state. */
    public BehaviorSubject<PlaybackInfo> getPlaybackInfo() {
        return playbackInfoSubject;
    }

    public void updateInfo(PlaybackInfo info) {
        playbackInfoSubject.onNext(info);
    }

    protected void onPlayerEvent(PlayerEvent event) {
    }

    /** Opens the data on the player; a failure comes back as an ErrorEvent. */
    public void startPlayback(PlaybackData data) {
        if (player != null) {
            addDisposable(player.open(data).subscribe(() -> { }, error -> { }));
        }
    }

    public final Disposable getTrackSubscription() {
        return trackSubscription;
    }

    public final void setTrackSubscription(Disposable subscription) {
        trackSubscription = subscription;
    }

    /** The audio tracks of the stream in a dialog; the one picked is played. */
    public void subscribeAudioTrack() {
        PlaybackInfo info = playbackInfoSubject.getValue();
        Context context = trackDialogContext();
        if (context == null || player == null || info == null || !trackSubscription.isDisposed()) return;
        showTrackDialog(AudioTrackDialog.Factory.create(context, info.getAvailableAudioTracks(), info.getAudioTrack(), null),
                track -> player.selectAudioTrack((AudioTrack) track));
    }

    /** The video qualities of the stream in a dialog; the one picked is played. */
    public void subscribeVideoTrack() {
        PlaybackInfo info = playbackInfoSubject.getValue();
        Context context = trackDialogContext();
        if (context == null || player == null || info == null || !trackSubscription.isDisposed()) return;
        showTrackDialog(TrackSelectionDialog.Companion.create(context, info.getAvailableVideoTracks(), info.getVideoTrack(), null),
                track -> player.selectVideoTrack((VideoTrack) track));
    }

    /** The subtitles of the stream in a dialog; the one picked is shown. */
    public void subscribeSubtitleTrack() {
        PlaybackInfo info = playbackInfoSubject.getValue();
        Context context = trackDialogContext();
        if (context == null || player == null || info == null || !trackSubscription.isDisposed()) return;
        showTrackDialog(SubtitleTrackDialog.Factory.create(context, info.getAvailableSubtitlesTracks(), info.getSubtitlesTrack(), null),
                track -> player.selectSubtitleTrack((SubtitleTrack) track));
    }

    private void showTrackDialog(Maybe dialog, io.reactivex.functions.Consumer<Object> onPicked) {
        trackSubscription = dialog.subscribe(onPicked, error -> { });
        addDisposable(trackSubscription);
    }

    private Context trackDialogContext() {
        Object view = getViewRef().get();
        if (view instanceof PlaybackView) return ((PlaybackView) view).getPlayerContext();
        return view instanceof BaseViewModel.PlaybackView ? ((BaseViewModel.PlaybackView) view).getContext() : null;
    }

    public void stopPlayback(boolean finishing) {
        if (player != null) player.stop();
    }

    public void stopView() {
        stopPlayback(false);
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void resume() {
        if (player != null) player.play();
    }

    protected void beginSeek(long position) {
        if (player != null) player.seekTo(position);
    }

    public void onAttach() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop(boolean finishing) {
    }

    public boolean onKeyDown(KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(KeyEvent event) {
        return false;
    }

    /** A key from a dialog over the controller: down and up go the usual way. */
    public boolean handleKeyEvent(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN ? onKeyDown(event) : onKeyUp(event);
    }

    public boolean onKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    /** The key codes the controller wants before the screen's own handling. */
    public Integer[] getHandledKeyCodes() {
        return new Integer[0];
    }

    @Override
    protected void onCleared() {
        playerSubscriptions.clear();
        super.onCleared();
    }

    /** What a playback controller offers its model. */
    public interface PlaybackView extends BaseViewModel.PlaybackView {
        /** The context the player and the stream lookups use; null once the view is gone. */
        Context getPlayerContext();
    }
}
