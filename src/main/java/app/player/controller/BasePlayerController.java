/*
 * Fronts a list of player factories with one controller. open picks the first factory that accepts
 * the playback data, publishes its new player as current, gives it the saved surface and returns
 * that player's session. Commands such as play, seek and track selection go to whichever player is
 * current. Two switchMap subscriptions forward the current player's state and events into
 * controller-owned subjects, which callers watch through hidden views. After release, open fails
 * and the state stream falls back to the default state.
 */
package app.player.controller;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import factories.PlayerFactory;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.view.SurfaceHolder;

import app.playback5.Player;
import app.subtitles.SubtitleTrack;

import io.reactivex.disposables.Disposable;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;
import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;
import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import playback.PlaybackException;
import playback.PlayerEvent;
import playback.PlaybackInfo;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public abstract class BasePlayerController implements PlayerController {
    /**
     * Forwards the current player's events; once release disposes it, no player's events reach
     * observeEvents.
     */
    private final Disposable eventDisposable;
    /**
     * Has no replay, so an observer sees only events emitted after it subscribes, open errors
     * included.
     */
    private final PublishSubject eventSubject;
    private final Observable eventSubjectObservable;
    private final Disposable playerDisposable;
    /**
     * Empty until the first open, so getValue() returns null and every command is skipped until
     * then.
     */
    private BehaviorSubject playerSubject;
    /**
     * Starts at the default state, so a new observer of observeState gets a value at once.
     */
    private final BehaviorSubject stateSubject;
    private final Observable stateSubjectObservable;
    /**
     * Kept so a player created by a later open gets the same display; may be null.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Set by release and checked by openSession, so a released controller creates no more players.
     */
    private AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Iteration order is the priority: openSession takes the first factory whose isSupported
     * accepts the data.
     */
    protected abstract List getPlayers();

    public BasePlayerController() {
        BehaviorSubject players = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(players, "create(...)");
        this.playerSubject = players;
        BehaviorSubject states = BehaviorSubject.createDefault(PlaybackInfo.Companion.createDefaultState());
        Intrinsics.checkNotNullExpressionValue(states, "createDefault(...)");
        this.stateSubject = states;
        Observable stateObservable = this.stateSubject.hide();
        Intrinsics.checkNotNullExpressionValue(stateObservable, "hide(...)");
        this.stateSubjectObservable = stateObservable;
        Function1 stateSelector = StateStreamSelector.INSTANCE;
        BasePlayerController controller = this;
        // Follows the state stream of whichever player is current
        Observable stateStream = this.playerSubject.switchMap(player -> selectStateStream(stateSelector, player))
                .doFinally(() -> resetState(controller));
        // doFinally also runs when this subscription is disposed, so release pushes the default
        // state through resetState.
        this.playerDisposable = stateStream.subscribe(state -> stateSubjectOf(controller).onNext(state));
        PublishSubject events = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(events, "create(...)");
        this.eventSubject = events;
        Observable eventObservable = this.eventSubject.hide();
        Intrinsics.checkNotNullExpressionValue(eventObservable, "hide(...)");
        this.eventSubjectObservable = eventObservable;
        Function1 eventSelector = EventStreamSelector.INSTANCE;
        // Switches between players like the state stream, but with no reset when it ends.
        Observable eventStream = this.playerSubject.switchMap(player -> selectEventStream(eventSelector, player));
        this.eventDisposable = eventStream.subscribe(event -> eventSubjectOf(controller).onNext(event));
    }

    /**
     * Replaces whatever the last player reported with a fresh default state; doFinally calls it.
     */
    public static final void resetState(BasePlayerController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.stateSubject.onNext(PlaybackInfo.Companion.createDefaultState());
    }

    /**
     * Applies the selector to the published player and casts the result, giving switchMap that
     * player's state stream.
     */
    private static final ObservableSource selectStateStream(Function1 selector, Object player) {
        Intrinsics.checkNotNullParameter(selector, "$tmp0");
        Intrinsics.checkNotNullParameter(player, "p0");
        return (ObservableSource) selector.invoke(player);
    }

    /**
     * Event counterpart of selectStateStream, with the same cast.
     */
    private static final ObservableSource selectEventStream(Function1 selector, Object player) {
        Intrinsics.checkNotNullParameter(selector, "$tmp0");
        Intrinsics.checkNotNullParameter(player, "p0");
        return (ObservableSource) selector.invoke(player);
    }

    /**
     * Static accessor the constructor's forwarding lambdas use to reach the subject.
     */
    public static final PublishSubject eventSubjectOf(BasePlayerController controller) {
        return controller.eventSubject;
    }

    public static final BehaviorSubject stateSubjectOf(BasePlayerController controller) {
        return controller.stateSubject;
    }

    @Override
    public Observable observeState() {
        return this.stateSubjectObservable;
    }

    @Override
    public void play() {
        // Reads the current player at call time; before any open it is null and the call does
        // nothing.
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void pause() {
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void seekTo(long position) {
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void selectAudioTrack(AudioTrack track) {
        Intrinsics.checkNotNullParameter(track, "track");
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.selectAudioTrack(track);
        }
    }

    @Override
    public void skipAd() {
        // Skipping an ad is carried out by resetting the current player.
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void prepare() {
        // Preparing resumes the current player; it opens nothing new.
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void selectVideoTrack(VideoTrack track) {
        Intrinsics.checkNotNullParameter(track, "track");
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.selectVideoTrack(track);
        }
    }

    @Override
    public void selectSubtitleTrack(SubtitleTrack track) {
        Intrinsics.checkNotNullParameter(track, "track");
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.selectSubtitle(track);
        }
    }

    @Override
    public void setAdsConfig(ImaAdsConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Every factory receives the config, not only the one behind the current player.
        for (PlayerFactory playerFactory : (List<PlayerFactory>) getPlayers()) {
            playerFactory.setAdsConfig(config);
        }
    }

    @Override
    public Completable open(final PlaybackData data) {
        Intrinsics.checkNotNullParameter(data, "data");
        BasePlayerController controller = this;
        // defer postpones openSession until subscription, so the open call itself does nothing and
        // each subscription repeats the selection; doOnError reports the failure as an event and
        // still passes it downstream.
        Completable completable = Completable.defer(() -> openSession(controller, data))
                .doOnError(throwable -> publishOpenError(controller, throwable));
        Intrinsics.checkNotNullExpressionValue(completable, "doOnError(...)");
        return completable;
    }

    /**
     * Keeps a PlaybackException as it is and wraps anything else in WrappedException, so open
     * errors, including failures from the chosen player's session, reach event observers as a
     * PlaybackException.
     */
    private static final void publishOpenError(BasePlayerController controller, Throwable th) {
        PlaybackException playbackException;
        PublishSubject eventSubject = controller.eventSubject;
        if (th instanceof PlaybackException) {
            playbackException = (PlaybackException) th;
        } else {
            playbackException = null;
        }
        if (playbackException == null) {
            playbackException = new PlaybackException.WrappedException(th);
        }
        eventSubject.onNext(new PlayerEvent.ErrorEvent(playbackException));
    }

    // Starts a session on the first player whose factory supports the data
    private static final CompletableSource openSession(BasePlayerController controller, final PlaybackData data) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        // A released controller fails here and creates no new player.
        if (controller.released.get()) {
            return Completable.error(new PlaybackException.WrappedException(new IllegalStateException("Controller is already released")));
        }
        Player current = (Player) controller.playerSubject.getValue();
        // The old player is paused, not released, before another takes its place.
        if (current != null) {
            current.pause();
        }
        Iterator it = controller.getPlayers().iterator();
        while (it.hasNext()) {
            PlayerFactory playerFactory = (PlayerFactory) it.next();
            if (playerFactory.isSupported(data)) {
                final Player player = playerFactory.createPlayer();
                // Publishing first moves state and event forwarding to the new player before its
                // session starts, so the session's early updates reach observers.
                controller.playerSubject.onNext(player);
                // Uses the surface saved by setSurface, which is null if none was set or after
                // release.
                player.setDisplay(controller.surfaceHolder);
                return player.createSession(data);
            }
        }
        // With no match, NullPlayer becomes current so commands and streams leave the old player;
        // the error message embeds the data's string form.
        controller.playerSubject.onNext(Player.NullPlayer.INSTANCE);
        return Completable.error(new PlaybackException.WrappedException(new IllegalArgumentException("Found no instance for url(" + data + ")")));
    }

    @Override
    public void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Each factory gets the URL, in list order.
        for (PlayerFactory playerFactory : (List<PlayerFactory>) getPlayers()) {
            playerFactory.loadUrl(url);
        }
    }

    @Override
    public Observable observeEvents() {
        return this.eventSubjectObservable;
    }

    @Override
    public void setSurface(SurfaceHolder surfaceHolder) {
        // Saved first so players created later get the same surface; null is passed on as well.
        this.surfaceHolder = surfaceHolder;
        Player player = (Player) this.playerSubject.getValue();
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void release() {
        // Flagged first so any open subscribed from now on fails.
        this.released.set(true);
        this.surfaceHolder = null;
        // Forwarding is disposed before NullPlayer is published, so NullPlayer's streams are never
        // forwarded; disposing playerDisposable also triggers resetState through doFinally.
        this.eventDisposable.dispose();
        this.playerDisposable.dispose();
        // Later commands go to NullPlayer and no longer reach the old player.
        this.playerSubject.onNext(Player.NullPlayer.INSTANCE);
        for (PlayerFactory playerFactory : (List<PlayerFactory>) getPlayers()) {
            playerFactory.release();
        }
    }
}
