/*
 * Caches subscription stream settings behind a read-write lock: the teleteka flag, time shift,
 * catchup values and time-shift options. One shared Rx pipeline fills the cache. A reload request
 * loads settings tagged false; the pipeline then follows relevant changes, refetching each one
 * tagged true. Every result is stored on the main-thread scheduler before its tag is emitted as a
 * status. start() keeps the pipeline connected until stop(), refresh() fires a reload and
 * completes on the next status, and observeChanges() exposes only the true statuses.
 */
package app.streamsettings;

import com.selnolix.model.subscriptions.TorrovoSettings;
import com.selnolix.model.subscriptions.StreamStandard;

import app.common.DeviceInfo;
import app.content.SubscriptionService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import app.scheduler.MainThreadScheduler;

public final class SubscriptionSettingsCache {

    public static final Companion Companion = new Companion(null);

    public static final Companion companion = Companion;

    /**
     * Eagerly created singleton, returned by both getInstance methods.
     */
    private static final SubscriptionSettingsCache instance = new SubscriptionSettingsCache();

    public static SubscriptionSettingsCache getInstance() {
        return instance;
    }

    /* Delay before a requested reload is fired, so the waiting subscriber is attached first. */
    private static final long reloadDelayMillis = (DeviceInfo.instance.getSdkVersion() < 28 ? 100L : 50L);

    private boolean teletekaEnabled;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private final ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();

    private final ReentrantReadWriteLock.WriteLock writeLock = this.lock.writeLock();

    /**
     * Each long field starts at Long.MIN_VALUE, and the getters return that until the first
     * updateValues run replaces it.
     */
    private long timeShiftMillis = Long.MIN_VALUE;

    private long catchup = Long.MIN_VALUE;

    private long catchupLength = Long.MIN_VALUE;

    private long catchupDelay = Long.MIN_VALUE;

    private long[] timeShiftOptionsMillis = new long[0];

    /**
     * A BehaviorSubject replays its last trigger to a new subscriber. So when the shared pipeline
     * reconnects after all subscribers have left, it reloads at once if a reload was ever
     * requested.
     */
    private final BehaviorSubject<String> reloadTrigger;

    /**
     * publish().refCount() shares one upstream among all subscribers. It connects on the first
     * subscriber and disconnects when the last one disposes.
     */
    private final Observable<Boolean> statusStream;

    /**
     * Starts disposed, so stop() before start() does nothing.
     */
    private Disposable statusSubscription;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SubscriptionSettingsCache getInstance() {
            return SubscriptionSettingsCache.instance;
        }
    }

    private SubscriptionSettingsCache() {
        this.reloadTrigger = BehaviorSubject.create();
        this.statusStream = createStatusStream();
        this.statusSubscription = Disposables.disposed();
    }

    /*
     * Emits false once settings loaded on a reload request are stored, and true once
     * settings reloaded after a relevant change are stored.
     */
    private final Observable<Boolean> createStatusStream() {
        // Each trigger loads settings; switchMapSingle drops a load still pending when a newer
        // trigger arrives.
        Observable<Pair<TorrovoSettings, Boolean>> initialSettings = this.reloadTrigger
                .switchMapSingle(trigger -> loadSettings(trigger))
                .map(settings -> (Pair<TorrovoSettings, Boolean>) SettingsPairFalseMapper.INSTANCE.invoke(settings));
        // Only changes that FlagMapper accepts are refetched via RetryPoller and tagged true.
        Observable<Pair<TorrovoSettings, Boolean>> changedSettings = SubscriptionService.instance.getSettingsChanges()
                .filter(flags -> (Boolean) FlagMapper.INSTANCE.invoke(flags))
                .switchMapSingle(flags -> (SingleSource<TorrovoSettings>) RetryPoller.INSTANCE.invoke(flags))
                .map(settings -> (Pair<TorrovoSettings, Boolean>) SettingsPairTrueMapper.INSTANCE.invoke(settings));
        Function1 sourceMerger = new SourceMerger(changedSettings);
        // Trace: refresh() sends a trigger and the load yields (settings, false). SourceMerger
        // emits it and starts following changes, and flatMapSingle stores it and emits false. A
        // later accepted change yields (settings, true), which is stored and then emits true.
        Observable<Boolean> status = initialSettings
                .switchMap(pair -> (ObservableSource<Pair<TorrovoSettings, Boolean>>) sourceMerger.invoke(pair))
                .flatMapSingle(pair -> applySettings(pair))
                .publish()
                .refCount();
        return status;
    }

    private static final SingleSource<TorrovoSettings> loadSettings(Object trigger) {
        // Errors become completion, and completion becomes empty settings. A failed load therefore
        // still stores values and emits a status instead of failing refresh().
        return SubscriptionService.instance.getSettings(false).onErrorComplete().toSingle(TorrovoSettings.Companion.getEmpty());
    }

    private final SingleSource<Boolean> applySettings(Pair<TorrovoSettings, Boolean> pair) {
        TorrovoSettings settings = pair.component1();
        Boolean changed = pair.component2();
        // andThen emits the tag only after the store completes, so status subscribers already see
        // the new values through the getters.
        return storeSettings(settings).andThen(Single.just(changed));
    }

    private final Completable storeSettings(TorrovoSettings settings) {
        // fromAction defers the write until subscription, and subscribeOn runs it on the
        // main-thread scheduler.
        return Completable.fromAction(() -> updateValues(this, settings)).subscribeOn(MainThreadScheduler.scheduler);
    }

    private static final void updateValues(SubscriptionSettingsCache cache, TorrovoSettings settings) {
        try {
            // All fields change under one write lock, so a reader going through readLocked never
            // sees a mix of two settings.
            cache.writeLock.lock();
            StreamStandard standard = settings.getStreamStandard().findByValue();
            cache.teletekaEnabled = settings.getTeleteka().getValue();
            // Time shift values are in hours: 2 becomes TimeUnit.HOURS.toMillis(2) = 7,200,000 ms.
            cache.timeShiftMillis = TimeUnit.HOURS.toMillis(settings.getTimeShift().getValue());
            cache.catchup = settings.getCatchup().getValue();
            cache.catchupLength = standard.getCatchupLength();
            cache.catchupDelay = standard.getCatchupDelay();
            // Each option is converted from hours to milliseconds into a new array; an empty
            // values array yields an empty options array.
            long[] optionsMillis = new long[settings.getTimeShift().getValues().length];
            int i = 0;
            int length = settings.getTimeShift().getValues().length;
            while (i < length) {
                optionsMillis[i] = TimeUnit.HOURS.toMillis(settings.getTimeShift().getValues()[i]);
                i++;
            }
            cache.timeShiftOptionsMillis = optionsMillis;
        } finally {
            cache.writeLock.unlock();
        }
    }

    /**
     * Many readers can proceed together, but they wait while updateValues holds the write lock.
     * The boxed result is unboxed by the caller.
     */
    private final Object readLocked(Function0 reader) {
        try {
            this.readLock.lock();
            return reader.invoke();
        } finally {
            this.readLock.unlock();
        }
    }

    public final void start() {
        // Keeps the shared pipeline connected, so stored values track reloads and changes between
        // refresh() calls.
        this.statusSubscription = this.statusStream.subscribe();
    }

    public final boolean isEnabled() {
        return ((Boolean) readLocked(() -> this.teletekaEnabled)).booleanValue();
    }

    public final void stop() {
        this.statusSubscription.dispose();
    }

    public final Completable refresh() {
        // Completes on the next status emitted after subscribing, whether it comes from this
        // reload or from a change that arrives first.
        Completable completable = this.statusStream.firstOrError().ignoreElement();
        // The trigger is scheduled on subscription, after reloadDelayMillis. Each call sends the
        // same empty string, which the subject emits again.
        Completable result = completable.doOnSubscribe(disposable -> {
            Scheduler scheduler = MainThreadScheduler.scheduler;
            scheduler.scheduleDirect(() -> this.reloadTrigger.onNext(""), reloadDelayMillis, TimeUnit.MILLISECONDS);
        });
        return result;
    }

    public final long getCatchupDelay() {
        return ((Number) readLocked(() -> this.catchupDelay)).longValue();
    }

    public final long getCatchupLength() {
        return ((Number) readLocked(() -> this.catchupLength)).longValue();
    }

    /** Settings reloaded after a change, under the name the playback presenters merge. */
    public final Observable<Object> observeFiltered() {
        return observeChanges();
    }

    /* Emits only for settings reloaded after a change. */
    public final Observable<Object> observeChanges() {
        // cast widens the element type to Object; subscribing connects the shared pipeline if
        // nothing else has.
        return this.statusStream.filter(changed -> (Boolean) IdentityBooleanMapper.INSTANCE.invoke(changed)).cast(Object.class);
    }

    public final long getCatchup() {
        return ((Number) readLocked(() -> this.catchup)).longValue();
    }

    public final long getTimeShiftMillis() {
        return ((Number) readLocked(() -> this.timeShiftMillis)).longValue();
    }
}
