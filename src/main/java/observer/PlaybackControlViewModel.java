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

import playback.PlaybackException;
import playback.PlaybackInfo;
import playback.PlaybackState;
import playback.PlayerEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.input.keys.KeyAction;
import app.input.keys.KeyActionMapper;
import app.prefs.PreferenceHelper;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import handler.scheduler.Schedulers;
import player.seek.SeekHandler;
import settings.SettingKeys;
import settings.Settings;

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
        onPlaybackInfoUpdated(info);
    }

    /** Every player event; an error goes on to onPlaybackInfoChanged, a failed segment to onLoadError. */
    protected void onPlayerEvent(PlayerEvent event) {
        onPlayerStateEvent(event);
        if (event instanceof PlayerEvent.ErrorEvent) {
            onPlaybackInfoChanged(((PlayerEvent.ErrorEvent) event).getError());
        } else if (event instanceof PlayerEvent.LoadErrorEvent) {
            onLoadError((PlayerEvent.LoadErrorEvent) event);
        }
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

    /** The screen is shown: its subscriptions start, then its playback. */
    public void onStart() {
        observeBackgroundPlayback();
        onScreenStarted();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop(boolean finishing) {
    }

    /** A media key becomes a KeyAction for onPlayerEvent. */
    public boolean onKeyDown(KeyEvent event) {
        KeyAction action = KeyActionMapper.INSTANCE.toKeyAction(event);
        if (action == null) return false;
        onPlayerEvent(action);
        return true;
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
        controlsTimer.dispose();
        controlsHideTimer.dispose();
        super.onCleared();
    }

    // ---- The controller members the VOD player (app/playback10 BasePlaybackScreen) builds on.

    private final PublishSubject<Object> actionSubject = PublishSubject.create();
    private final MutableLiveData<Settings> settingsData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>(false);
    private final BehaviorSubject<Boolean> loadingSubject = BehaviorSubject.createDefault(false);
    private Disposable controlsTimer = Disposables.disposed();
    private Disposable controlsHideTimer = Disposables.disposed();
    private PlaybackState lastState = PlaybackState.Idle;
    private boolean prepared;
    private boolean playing;
    private app.subtitles.SubtitleTrack lastSubtitle;

    public final java.lang.ref.WeakReference getViewReference() {
        return getViewRef();
    }

    /** Emits after each menu action, so that what depends on it (favourites) is looked up again. */
    public Subject getActionSubject() {
        return actionSubject;
    }

    /** Whether the stream offers more than one audio track. */
    protected Observable<Boolean> getAudioSelectionStream() {
        return playbackInfoSubject.map(info -> info.getAvailableAudioTracks().size() > 1).distinctUntilChanged();
    }

    /** Whether the stream has subtitles. */
    protected Observable<Boolean> getSubtitleSelectionStream() {
        return playbackInfoSubject.map(info -> !info.getAvailableSubtitlesTracks().isEmpty()).distinctUntilChanged();
    }

    /** Whether the stream offers more than one video quality. */
    protected Observable<Boolean> getQualitySelectionStream() {
        return playbackInfoSubject.map(info -> info.getAvailableVideoTracks().size() > 1).distinctUntilChanged();
    }

    /** Whether a subtitle track is shown now. */
    protected Observable<Boolean> getVideoSelectionStream() {
        return playbackInfoSubject.map(info -> info.getSubtitlesTrack() instanceof app.subtitles.SubtitleTrack.RegularSubtitle).distinctUntilChanged();
    }

    /** The actions of the in-playback menu; none by default. */
    protected Observable getMenuItems() {
        return Observable.just(Collections.emptyList());
    }

    /** The ids of the menu actions the service turns off for the asset; none by default. */
    public Observable getDisabledActions() {
        return Observable.just(Collections.emptyList());
    }

    /** A menu action that hides the controls before it runs. */
    protected final Function1 wrapMenuAction(Function1 action) {
        return item -> {
            hideControls();
            return action.invoke(item);
        };
    }

    // The picture settings (fitting of the video), kept between sessions under SettingKeys.

    public final LiveData<Settings> getSettingsData() {
        return settingsData;
    }

    public void applySettings(Settings settings) {
        settingsData.setValue(settings);
    }

    /** The next way of fitting the video, remembered for the next playback. */
    public void cycleDisplayMode() {
        Settings current = settingsData.getValue();
        if (current == null) current = (Settings) PreferenceHelper.INSTANCE.getValue(SettingKeys.getDefaultKey());
        Settings next = current.next();
        PreferenceHelper.INSTANCE.writeValue(SettingKeys.getDefaultKey(), next);
        applySettings(next);
    }

    // The controls over the video and the loading indicator.

    public LiveData<Boolean> getControlsVisible() {
        return controlsVisible;
    }

    /** True while a load has taken longer than half a second. */
    public final Observable<Boolean> observeControlsLoading() {
        return loadingSubject.distinctUntilChanged();
    }

    public void showControls() {
        controlsVisible.setValue(true);
        controlsHideTimer.dispose();
        controlsHideTimer = Observable.timer(5L, TimeUnit.SECONDS, Schedulers.immediate()).subscribe(tick -> hideControls());
    }

    public void hideControls() {
        controlsHideTimer.dispose();
        controlsVisible.setValue(false);
    }

    /** Kotlin default-argument bridge of showControls(timeout); the argument is unused. */
    public static void showControls$default(PlaybackControlViewModel model, Object timeout, int mask, Object marker) {
        model.showControls();
    }

    protected final void startControlsTimer() {
        controlsTimer.dispose();
        controlsTimer = Observable.timer(500L, TimeUnit.MILLISECONDS, Schedulers.immediate()).subscribe(tick -> loadingSubject.onNext(true));
    }

    protected final void stopControlsTimer() {
        controlsTimer.dispose();
        loadingSubject.onNext(false);
    }

    protected void resetControls() {
        stopControlsTimer();
        hideControls();
    }

    // Playback control.

    public void togglePlayPause() {
        PlaybackInfo info = playbackInfoSubject.getValue();
        if (info != null && info.getResumed()) pause();
        else resume();
    }

    /** The seek handler of the screen; null when it has none. */
    public SeekHandler getSeekHandler() {
        return null;
    }

    public SeekHandler getPlaybackSettings() {
        return getSeekHandler();
    }

    public void seekBackwardBy(int repeatCount) {
        SeekHandler seek = getSeekHandler();
        if (seek != null) seek.seekBackward(repeatCount + 1);
    }

    public void seekForwardBy(int repeatCount) {
        SeekHandler seek = getSeekHandler();
        if (seek != null) seek.seekForward(repeatCount + 1);
    }

    /** Whether the screen may not be controlled now. */
    public boolean canControlPlayback() {
        return false;
    }

    public boolean isPlaybackActive() {
        PlaybackInfo info = playbackInfoSubject.getValue();
        return info != null && info.isPlayable();
    }

    public BehaviorSubject getPlaybackInfoSubject() {
        return playbackInfoSubject;
    }

    // Skip markers (player.skip.SkipController.Callback).

    public boolean isSkipEnabled() {
        return true;
    }

    /** While the controls show, the skip button stays hidden. */
    public LiveData getPlayerState() {
        return controlsVisible;
    }

    /** Back dismisses a skip button. */
    public Integer[] getSkipKeyCodes() {
        return new Integer[]{KeyEvent.KEYCODE_BACK};
    }

    public void finishPlayback() {
        closePlayer();
    }

    // Hooks of the screen's life and of the player's state.

    /** The screen's subscriptions, made each time it is shown. */
    public void observeBackgroundPlayback() {
    }

    /** The screen is shown, after observeBackgroundPlayback. */
    public void onScreenStarted() {
    }

    public void closePlayer() {
    }

    public void onPlayerEvent(KeyAction action) {
    }

    public void onPlayerStateEvent(PlayerEvent event) {
    }

    /** The player failed; the stream may be retried. */
    protected void onPlaybackInfoChanged(PlaybackException error) {
    }

    /** A segment could not be loaded; true when it was handled. */
    protected boolean onLoadError(PlayerEvent.LoadErrorEvent event) {
        return false;
    }

    /** The item has played to its end (or failed too near it to retry): by default what onPlaybackEnded does. */
    protected void onPreparing() {
    }

    /** The user moved the position (a seek ended there): the player goes there. */
    protected void onPositionChanged(long position) {
        beginSeek(position);
    }

    /**
     * Each state of the player: its first Ready after a preparation gives onPlaybackPrepared and
     * onPlaybackReady, playing gives onPlaying, the end onPlaybackEnded, a new subtitle track
     * onSubtitleTrackChanged.
     */
    public void onPlaybackInfoUpdated(PlaybackInfo info) {
        PlaybackState state = info.getState();
        if (state == PlaybackState.Idle || state == PlaybackState.Preparing) {
            prepared = false;
            playing = false;
        } else if (state == PlaybackState.Ready && !prepared) {
            prepared = true;
            onPlaybackPrepared();
            onPlaybackReady();
        }
        boolean nowPlaying = state == PlaybackState.Ready && info.getResumed();
        if (nowPlaying && !playing) onPlaying();
        playing = nowPlaying;
        if (state == PlaybackState.Completed && lastState != PlaybackState.Completed) onPlaybackEnded();
        lastState = state;
        app.subtitles.SubtitleTrack subtitle = info.getSubtitlesTrack();
        if (subtitle != null && lastSubtitle != null && !subtitle.equals(lastSubtitle)) onSubtitleTrackChanged(subtitle);
        lastSubtitle = subtitle;
    }

    protected void onPlaybackPrepared() {
    }

    protected void onPlaybackReady() {
    }

    protected void onPlaying() {
    }

    public void onPlaybackEnded() {
        onPreparing();
    }

    protected void onSubtitleTrackChanged(app.subtitles.SubtitleTrack track) {
    }

    /** What a playback controller offers its model. */
    public interface PlaybackView extends BaseViewModel.PlaybackView {
        /** The context the player and the stream lookups use; null once the view is gone. */
        Context getPlayerContext();
    }
}
