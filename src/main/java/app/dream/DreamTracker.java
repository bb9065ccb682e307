/*
 * Detects user idleness and reports system dream broadcasts. Key events and activity lifecycle
 * callbacks start and cancel a seven-minute timer; when it fires, the tracker asks the remembered
 * activity to start dreaming. acquire and release suspend the timer while playback is showing.
 * Separately, dreamingState merges dream start and stop broadcasts into a replayed Boolean stream,
 * and while it is subscribed it writes each value into dreamingFlag. One shared instance is
 * created statically and is reached through getInstance or Companion.getDreamTracker.
 */
package app.dream;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import app.common.BroadcastObservable;
import app.ext.BroadcastKt;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import lifecycle.ActivityTracker;
import handler.scheduler.Schedulers;

/**
 * Определяет состояние "бездействия" пользователя - когда никакие события не были переданы в активити
 * в течение какого-то времени, это означает, что следует запустить ScreenSaver.
 */
public final class DreamTracker {
    /**
     * Reflects broadcasts only and is read by isDreaming. It is separate from the dreaming field,
     * which lifecycle callbacks drive.
     */
    private final AtomicBoolean dreamingFlag = new AtomicBoolean(false);

    /**
     * These static lists are initialised before the static instance further down, so the
     * constructor's deferred block sees them filled.
     */
    private static final List<String> startActions = CollectionsKt.listOf(
            "android.intent.action.DREAMING_STARTED",
            "com.torrovo.tv.daydream.api.ACTION_DREAMING_STARTED"

    );
    private static final List<String> stopActions = CollectionsKt.listOf(
            "android.intent.action.DREAMING_STOPPED",
            "com.torrovo.tv.daydream.api.ACTION_DREAMING_STOPPED"

    );

    public Observable<Boolean> getDreamingState() {
        return dreamingState;
    }

    private final Observable<Boolean> dreamingState;

    /**
     * Lifecycle-driven dreaming state: onActivityStopped sets it and onActivityStarted clears it.
     * It blocks both scheduling the timer and starting a dream.
     */
    private boolean dreaming;
    /**
     * Starts out disposed, so the first scheduleTimeout call passes its isDisposed check.
     */
    private Disposable timeoutDisposable;
    private Disposable logDisposable;
    /**
     * Held weakly so the tracker does not keep a finished activity alive; startDreamingIfIdle does
     * nothing once the activity is gone.
     */
    private WeakReference<Activity> activityRef;

    private DreamTracker() {
        timeoutDisposable = Disposables.disposed();
        // Subscribers first get false, then one value per matching broadcast. distinctUntilChanged
        // drops repeats, replay(1) hands the latest value to late subscribers, and refCount drops
        // the broadcast sources when the last subscriber leaves.
        dreamingState =
                Observable.just(false)
                        .concatWith(Observable.defer(() -> {
                            // Both sources listen for the combined start and stop actions and
                            // differ only in their boolean flag. Each broadcast becomes true only
                            // if its action is a start action.
                            Observable<Intent> dreamingStartedObservable =
                                    new BroadcastObservable(CollectionsKt.plus(startActions, stopActions), true).getIntentObservable();
                            Observable<Intent> dreamingStoppedObservable =
                                    new BroadcastObservable(CollectionsKt.plus(startActions, stopActions), false).getIntentObservable();

                            return Observable
                                    .merge(dreamingStartedObservable, dreamingStoppedObservable)
                                    .map(
                                            intent -> (Boolean) DreamIntentFilter.INSTANCE.invoke(intent)
                                    )
                                    .doOnNext(new DreamStateSink(DreamTracker.this)::invoke);
                        }))
                        .distinctUntilChanged()
                        .replay(1)
                        .refCount();

        logDisposable = Disposables.disposed();
    }



    /**
     * Disposing an already disposed timer has no effect, so this can be called repeatedly.
     */
    private void cancelTimeout() {
        timeoutDisposable.dispose();
    }

    private void disposeAll() {
        cancelTimeout();
        logDisposable.dispose();
    }

    // через 7 минут бездействия пытаемся запустить заставку
    private void scheduleTimeout() {
        // A timer is started only when not dreaming, not held by playback, and no timer is
        // pending. A second key release therefore does not restart the countdown.
        if (!dreaming && !held && timeoutDisposable.isDisposed()) {
            timeoutDisposable = Completable
                    .timer(7, TimeUnit.MINUTES, Schedulers.getImmediate())
                    .subscribe(() -> startDreamingIfIdle());
        }
    }

    /**
     * Only a real change acts: leaving the dreaming state arms the idle timer, and entering it
     * cancels the timer.
     */
    private void setDreaming(boolean value) {
        if (dreaming != value) {

            dreaming = value;

            if (!value) {
                scheduleTimeout();
            } else {
                cancelTimeout();
            }
        }
    }

    private void startDreamingIfIdle() {
        // The conditions are checked again when the timer fires, because state may have changed
        // during the seven minutes.
        if (!Companion.isEnabled(companion) && !dreaming) {
            final WeakReference<Activity> ref = this.activityRef;
            if (ref != null) {
                final Activity activity = ref.get();
                if (activity != null) {
                    final Intent intent = new Intent("com.torrovo.tv.daydream.api.ACTION_START_DREAMING");
                    // The start-dreaming request goes through the activity, so nothing happens
                    // when there is no live activity.
                    BroadcastKt.startActivitySafely(intent, activity);
                }
            }
        }
    }

    /** Set between acquire and release: playback keeps the screen on and no idle timer runs. */
    private boolean held;

    /** Playback is showing: keeps the activity's screen on and stops the idle countdown. */
    public void acquire(Activity activity) {
        // Set before cancelling, so a key release during playback cannot start a new timer.
        held = true;
        cancelTimeout();
        if (activity != null) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Playback stopped or paused long enough: the screen may turn off and the countdown runs again. */
    public void release(Activity activity) {
        held = false;
        if (activity != null) {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Re-arming still needs dreaming to be false, because scheduleTimeout checks it.
        if (!Companion.isEnabled(companion)) {
            scheduleTimeout();
        }
    }

    /**
     * Broadcast-derived, so it stays false until something subscribes to dreamingState.
     */
    public boolean isDreaming() {
        return dreamingFlag.get();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void onActivityStarted(Activity activity) {
        // With the default enabled value of false, the else branch runs: an activity start ends
        // lifecycle dreaming and arms the timer.
        if (Companion.isEnabled(companion)) {
            ActivityTracker.INSTANCE.onStarted(activity);
        } else {
            setDreaming(false);
        }
    }

    public void onActivityStopped(Activity activity) {
        if (Companion.isEnabled(companion)) {
            ActivityTracker.INSTANCE.onStopped(activity);
        } else {
            setDreaming(true);
        }
    }

    public void onActivityResumed(Activity activity) {
        // Resume and pause drive the countdown directly, as well as notifying ActivityTracker.
        if (!Companion.isEnabled(companion)) {
            ActivityTracker.INSTANCE.onStarted(activity);
            scheduleTimeout();
        }
    }

    public void onActivityPaused(Activity activity) {
        if (!Companion.isEnabled(companion)) {
            ActivityTracker.INSTANCE.onStopped(activity);
            cancelTimeout();
        }
    }

    public void onKeyEvent(KeyEvent event) {
        // A key press cancels the countdown and its release restarts it. Holding a key down
        // therefore keeps the app awake, and the full seven minutes count from the last release.
        if (Companion.isEnabled(companion)) { return; }

        switch (event.getAction()) {

            case KeyEvent.ACTION_DOWN: {
                cancelTimeout();
                break;
            }
            case KeyEvent.ACTION_UP: {
                scheduleTimeout();
                break;
            }
        }
    }

    /**
     * The returned subscription is kept so finalize can dispose it. Calling this twice replaces
     * the reference without disposing the earlier subscription.
     */
    public void subscribeToDreaming() {
        logDisposable = getDreamingState().doOnNext(
                DreamLogger.INSTANCE::invoke
        ).subscribe();
    }

    @Override
    protected void finalize() {
        disposeAll();
    }

    public static final class Companion {
        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static boolean isEnabled(Companion companion) {
            return companion.getEnabledValue();
        }

        /**
         * The first call computes the lazy value through DreamStateDefault; later calls reuse that
         * value.
         */
        private boolean getEnabledValue() {
            return (Boolean)enabledLazy.getValue();
        }

        public final DreamTracker getDreamTracker() {
            return instance;
        }
    }
    public static final Companion companion = new Companion(null);

    private static final Lazy enabledLazy = LazyKt.lazy(DreamStateDefault.INSTANCE);

    /**
     * Declared after enabledLazy, so the constructor can run with the static state it needs
     * already set.
     */
    public static final DreamTracker instance = new DreamTracker();

    public static DreamTracker getInstance() {
        return instance;
    }

    /**
     * Static accessor that lets DreamStateSink reach the private flag.
     */
    public static AtomicBoolean getDreamingFlag(DreamTracker tracker) {
        return tracker.dreamingFlag;
    }

    public static List getStartActions() {
        return startActions;
    }

    public static Lazy getEnabledLazy() {
        return enabledLazy;
    }
}
