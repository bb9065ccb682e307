/*
 * Times ad popups against the seconds of resumed playback and shows them through a Callback.
 * Setting an asset with a different id reloads the popup policy from AdsRepository, and each
 * applied policy arms a timer that reloads it again at its expiration. A PreparedEvent starts a
 * one-second ticker, and each counted tick calls checkShowTime, which compares elapsed time with
 * the next show time derived from the policy. Once that time is reached, it asks the repository
 * for the popup at index shownCount + offset. The four Disposables start disposed and are replaced
 * per request, so disposing one before its first request is a no-op.
 */
package ads.popup;

import app.ads.AdsRepository;
import app.asset2.Identifiable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.clock.TimeSync;
import com.selnolix.model.Asset;
import com.selnolix.model.ads.AdPopup;
import com.selnolix.model.ads.AdsPopupPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.RangesKt;

import playback.PlayerEvent;
import playback.PlaybackInfo;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class AdPopupController {
    private final Callback callback;
    private Asset asset;
    /**
     * Added to shownCount to form the popup index and the total count; resetState zeroes it.
     */
    private int offset;
    /**
     * Lower bound for the policy delay when the first show time is computed.
     */
    private long baseTime;
    /**
     * Popups requested since the last reset; it grows when a request is made, not when a popup
     * appears.
     */
    private int shownCount;
    /**
     * Seconds of resumed playback counted by the ticker; changes go through setElapsedSeconds so
     * they trigger checkShowTime.
     */
    private long elapsedSeconds;
    /**
     * Id last applied by updateAssetId; null or empty means no policy load and no popup requests.
     */
    private String assetId;
    private AdsPopupPolicy popupPolicy;
    private Disposable policyDisposable;
    private Disposable resetDisposable;
    private Disposable showDisposable;
    private Disposable timerDisposable;
    private PlaybackInfo playbackInfo;

    public AdPopupController(Callback callback, long baseTime, int offset) {
        this.callback = callback;
        this.baseTime = baseTime;
        this.offset = offset;
        this.popupPolicy = AdsPopupPolicy.Companion.getDefault();
        // Starting disposed lets startTimer's isDisposed check pass the first time.
        this.policyDisposable = Disposables.disposed();
        this.resetDisposable = Disposables.disposed();
        this.showDisposable = Disposables.disposed();
        this.timerDisposable = Disposables.disposed();
    }

    /**
     * Run from doFinally, so ending or disposing the ticker zeroes the elapsed seconds.
     */
    private static final void startTimer$lambda$8(AdPopupController adPopupController) {
        adPopupController.setElapsedSeconds(0L);
    }

    private static final boolean startTimer$lambda$9(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final void startTimer$lambda$10(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Does nothing without a non-empty asset id or when getIntervalMs is negative.
     */
    private final void scheduleShow() {
        String baseAssetId = this.assetId;
        if (baseAssetId != null && baseAssetId.length() != 0) {
            Long interval = getIntervalMs();
            if (interval.longValue() < 0) {
                interval = null;
            }
            if (interval == null) {
                return;
            }
            long intervalMs = interval.longValue();
            // Only one popup request is live at a time; a pending one is dropped.
            this.showDisposable.dispose();
            // The post-increment uses the old count for the index and advances the next show time
            // before the request completes, so later ticks do not request again. Example:
            // shownCount 0 and offset 3 ask for index 3 and leave shownCount at 1.
            Maybe boundPopup = AdsRepository.INSTANCE.getAdPopup(baseAssetId, this.shownCount++ + this.offset, intervalMs);
            Function1 popupFilter = PopupShowableFilter.INSTANCE;
            Maybe filtered = boundPopup.filter(o -> scheduleShow$lambda$0(popupFilter, o));
            final class ShowPopupFunction extends Lambda implements Function1 {
                ShowPopupFunction() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((AdPopup) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(AdPopup adPopup) {
                    // The popup is shown for the duration of the policy current when it arrives.
                    AdPopupController.this.callback.showPopup(adPopup, AdPopupController.this.popupPolicy.getDuration());
                }
            }
            Function1 showPopup = new ShowPopupFunction();
            // Errors become an empty completion, so a failed request shows nothing but still
            // counts in shownCount.
            Maybe observed = filtered.observeOn(AndroidSchedulers.mainThread()).onErrorComplete();
            this.showDisposable = observed.subscribe(o -> scheduleShow$lambda$12(showPopup, o));
        }
    }

    private static final boolean scheduleShow$lambda$0(Function1 function, Object value) {
        return (Boolean) function.invoke(value);
    }

    private static final void scheduleShow$lambda$12(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Returns -1 for a policy without an id; otherwise the later of baseTime and the policy delay,
     * plus one duration-and-interval period per popup already requested. Example: baseTime 5000,
     * delay 10000, duration 15000, interval 30000, shownCount 2 gives 10000 + 2 × 45000 = 100000.
     */
    private final long getNextShowTime() {
        if (!this.popupPolicy.hasId()) {
            return -1;
        }
        return RangesKt.coerceAtLeast(this.baseTime, this.popupPolicy.getDelay()) + ((long) this.shownCount) * (this.popupPolicy.getDuration() + this.popupPolicy.getInterval());
    }

    private final void scheduleReset(AdsPopupPolicy policy) {
        // The old expiry timer is cancelled even when the new policy has no id, so such a policy
        // never schedules a reload.
        this.resetDisposable.dispose();
        if (!policy.hasId()) {
            return;
        }
        // The delay comes from the policy's expiration time minus TimeSync's current time, passed
        // through RangesKt.coerceAtLeast with one second.
        Maybe expiryTimer = Maybe.timer(RangesKt.coerceAtLeast(policy.getExpirationTime() - TimeSync.Companion.getInstance().getCurrentTime(), TimeUnit.SECONDS.toMillis(1L)), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        final class ReloadPolicyFunction extends Lambda implements Function1 {
            ReloadPolicyFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Long) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Long l) {
                AdPopupController.this.reloadPolicy();
            }
        }
        Function1 onExpired = new ReloadPolicyFunction();
        this.resetDisposable = expiryTimer.subscribe(o -> scheduleReset$lambda$13(onExpired, o));
    }

    private static final void scheduleReset$lambda$13(Function1 function, Object value) {
        function.invoke(value);
    }

    private final void updateAssetId(String newAssetId) {
        String currentAssetId = this.assetId;
        // Intrinsics.areEqual is null-safe, so going from null to null does not reload.
        if (!Intrinsics.areEqual(currentAssetId, newAssetId)) {
            this.assetId = newAssetId;
            onAssetIdChanged(currentAssetId, newAssetId);
        }
    }

    private final void updatePolicy(AdsPopupPolicy policy) {
        this.popupPolicy = policy;
        scheduleReset(policy);
    }

    private final void setElapsedSeconds(long seconds) {
        // Only a real change runs checkShowTime, so setting zero when already zero does nothing.
        if (this.elapsedSeconds != seconds) {
            this.elapsedSeconds = seconds;
            checkShowTime();
        }
    }

    private final void reloadPolicy() {
        // Cancelling the in-flight load and expiry timer first keeps a response for an earlier
        // asset from being applied.
        this.policyDisposable.dispose();
        this.resetDisposable.dispose();
        String baseAssetId = this.assetId;
        if (baseAssetId == null || baseAssetId.length() == 0) {
            updatePolicy(AdsPopupPolicy.Companion.getDefault());
            return;
        }
        // Errors and an empty result both fall back to the default policy.
        Maybe maybePolicy = AdsRepository.INSTANCE.getAdsPopupPolicyById(baseAssetId).observeOn(AndroidSchedulers.mainThread()).onErrorComplete().defaultIfEmpty(AdsPopupPolicy.Companion.getDefault());
        final class ResetPolicyFunction extends Lambda implements Function1 {
            ResetPolicyFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((Disposable) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(Disposable disposable) {
                // Applying the default on subscribe stops the previous asset's policy from driving
                // show times while the new one loads.
                AdPopupController.this.updatePolicy(AdsPopupPolicy.Companion.getDefault());
            }
        }
        Function1 onSubscribe = new ResetPolicyFunction();
        Maybe subscribedPolicy = maybePolicy.doOnSubscribe(o -> reloadPolicy$lambda$15(onSubscribe, o));
        final class ApplyPolicyFunction extends Lambda implements Function1 {
            ApplyPolicyFunction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((AdsPopupPolicy) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(AdsPopupPolicy adsPopupPolicy) {
                AdPopupController.this.updatePolicy(adsPopupPolicy);
            }
        }
        Function1 onPolicy = new ApplyPolicyFunction();
        this.policyDisposable = subscribedPolicy.subscribe(o -> reloadPolicy$lambda$17(onPolicy, o));
    }

    private static final void reloadPolicy$lambda$15(Function1 function, Object value) {
        function.invoke(value);
    }

    private static final void reloadPolicy$lambda$17(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * With the example above, a show is requested once 100 elapsed seconds give 100000 ms. If
     * scheduleShow returns early, shownCount is unchanged, so each later tick tries again.
     */
    private final void checkShowTime() {
        Long nextShowTime = getNextShowTime();
        if (nextShowTime.longValue() < 0) {
            nextShowTime = null;
        }
        if (nextShowTime != null) {
            long nextShowMs = nextShowTime.longValue();
            long millis = TimeUnit.SECONDS.toMillis(this.elapsedSeconds);
            if (millis >= nextShowMs) {
                scheduleShow();
            }
        }
    }

    private static final void startTimer$lambda$3(Function1 function, Object value) {
        function.invoke(value);
    }

    public void onStop() {
        // Cancels a pending popup and resets the counters, but keeps the policy load and its
        // expiry timer.
        this.showDisposable.dispose();
        resetState();
    }

    public void release() {
        // Unlike onStop, also cancels the policy load and expiry timer; clearing the asset then
        // reloads the default policy through onAssetChanged when the previous asset had a
        // non-empty id.
        this.policyDisposable.dispose();
        this.resetDisposable.dispose();
        this.showDisposable.dispose();
        resetState();
        setAsset(null);
    }

    protected final void resetState() {
        // Disposing the ticker runs its doFinally, which zeroes elapsedSeconds; startTimer can
        // then subscribe anew.
        this.timerDisposable.dispose();
        this.shownCount = 0;
        this.offset = 0;
        this.baseTime = 0L;
        this.playbackInfo = null;
    }

    protected String getAssetId() {
        Identifiable current = this.asset;
        if (current != null) {
            return current.getId();
        }
        return null;
    }

    /**
     * A null asset and an asset with a null id both compare as an empty id, so switching between
     * them changes nothing; only a different id stores the asset and runs onAssetChanged.
     */
    public final void setAsset(Asset asset) {
        Identifiable current = this.asset;
        String currentId = current != null ? current.getId() : null;
        if (currentId == null) {
            currentId = "";
        }
        String newId = asset != null ? asset.getId() : null;
        if (!Intrinsics.areEqual(currentId, newId != null ? newId : "")) {
            this.asset = asset;
            onAssetChanged();
        }
    }

    public final void setOffset(int startIndex) {
        this.offset = startIndex;
    }

    public final void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public final Asset getAsset() {
        return this.asset;
    }

    /**
     * Example: offset 3 with 2 popups requested gives 5.
     */
    public final int getTotalCount() {
        return this.offset + this.shownCount;
    }

    /**
     * Returns -1 when no show time applies. Otherwise the gap to it is passed through
     * RangesKt.coerceAtLeast with 0.
     */
    public final long getRemainingMs() {
        // Example: a next show time of 100000 with 40 elapsed seconds gives 60000; at 120 seconds
        // the gap is clamped to 0.
        Long nextShowTime = getNextShowTime();
        if (nextShowTime.longValue() < 0) {
            nextShowTime = null;
        }
        if (nextShowTime != null) {
            return RangesKt.coerceAtLeast(nextShowTime.longValue() - TimeUnit.SECONDS.toMillis(this.elapsedSeconds), 0L);
        }
        return -1L;
    }

    protected final PlaybackInfo getPlaybackInfo() {
        return this.playbackInfo;
    }

    protected void onAssetIdChanged(String currentAssetId, String newAssetId) {
        // An override that skips this call leaves the old policy and its expiry timer in place.
        reloadPolicy();
    }

    protected void onAssetChanged() {
        // Clearing playback info first means the ticker drops every tick after an asset change
        // until setPlaybackInfo is called.
        this.playbackInfo = null;
        updateAssetId(getAssetId());
    }

    public void onPlayerEvent(PlayerEvent event) {
        // Only PreparedEvent is handled here; other events are ignored.
        if (Intrinsics.areEqual(event, PlayerEvent.PreparedEvent.INSTANCE)) {
            startTimer();
        }
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    // Ticks once a second and counts the seconds while playback is resumed
    protected void startTimer() {
        // A live ticker is kept, so repeated PreparedEvents neither stack timers nor restart the
        // count.
        if (this.timerDisposable.isDisposed()) {
            Observable ticks = Observable.interval(1L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
            final class ResetOnSubscribeFunction extends Lambda implements Function1 {
                ResetOnSubscribeFunction() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((Disposable) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(Disposable disposable) {
                    // Each new subscription starts counting from zero.
                    AdPopupController.this.setElapsedSeconds(0L);
                }
            }
            Function1 onSubscribe = new ResetOnSubscribeFunction();
            Observable resettingTicks = ticks.doOnSubscribe(o -> startTimer$lambda$3(onSubscribe, o)).doFinally(() -> startTimer$lambda$8(this));
            final class IsResumedFunction extends Lambda implements Function1 {
                IsResumedFunction() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    return invoke((Long) obj);
                }

                /**
                 * Ticks while playback info is missing or not resumed are dropped, so paused time
                 * is not counted.
                 */
                public final Boolean invoke(Long it) {
                    PlaybackInfo info = AdPopupController.this.getPlaybackInfo();
                    return info != null && info.getResumed();
                }
            }
            Function1 isResumed = new IsResumedFunction();
            Observable resumedTicks = resettingTicks.filter(o -> startTimer$lambda$9(isResumed, o));
            final class TickFunction extends Lambda implements Function1 {
                TickFunction() {
                    super(1);
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((Long) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(Long l) {
                    AdPopupController.this.setElapsedSeconds(AdPopupController.this.elapsedSeconds + 1L);
                }
            }
            Function1 onTick = new TickFunction();
            this.timerDisposable = resumedTicks.subscribe(o -> startTimer$lambda$10(onTick, o));
        }
    }

    /**
     * Interval in milliseconds passed with each popup request; a negative value suppresses
     * requests.
     */
    protected abstract long getIntervalMs();

    public interface Callback {
        /**
         * Called on the main thread with each showable popup and the policy duration.
         */
        void showPopup(AdPopup popup, long duration);
    }
}
