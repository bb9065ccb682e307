/*
 * Keeps two EPG streams for the channel given to switchChannel. The current stream is fed from the
 * manager's selected channel id and selected asset. The live stream is fed by fetching the
 * channel's asset by time and fetching again when that asset ends. Each switch replaces both
 * BehaviorSubjects and the subscriptions feeding them, so switchChannel must run before either
 * getter. refresh restarts the live fetch at once, and dispose ends both feeds.
 */
package app.epg3;

import kotlin.Unit;

import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.disposables.CompositeDisposable;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import app.channel.ChannelTimes;

public final class ChannelEpgController {
    /**
     * It is compared with equals in switchChannel, so switching to the same channel again keeps
     * the existing subjects and subscriptions.
     */
    private EpgChannel currentChannel;
    /**
     * Holds the subscription feeding currentEpgSubject; it is cleared on every switch, which
     * disposes the previous channel's feed.
     */
    private final CompositeDisposable currentDisposables = new CompositeDisposable();
    /**
     * It is null until the first switchChannel; the getters and publishers throw
     * UninitializedPropertyAccessException while it is null.
     */
    private BehaviorSubject currentEpgSubject;
    private final CompositeDisposable liveDisposables = new CompositeDisposable();
    /**
     * It is replaced on each switch, so a stream obtained earlier stops receiving values after a
     * switch.
     */
    private BehaviorSubject liveEpgSubject;
    /**
     * Created once and kept across switches; each switch subscribes a fresh live loop to it.
     */
    private final PublishSubject refreshSubject;

    public ChannelEpgController() {
        PublishSubject refreshSubject = PublishSubject.create();
        Intrinsics.checkNotNullExpressionValue(refreshSubject, "create(...)");
        this.refreshSubject = refreshSubject;
    }

    /**
     * The publishing functions read the field at each emission, so they write to whichever subject
     * is held at that moment.
     */
    public static final BehaviorSubject getCurrentEpgSubject(ChannelEpgController this$0) {
        return this$0.currentEpgSubject;
    }

    public static final BehaviorSubject getLiveEpgSubject(ChannelEpgController this$0) {
        return this$0.liveEpgSubject;
    }

    private static final ObservableSource mapToEpgSingle(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (ObservableSource) mapper.invoke(value);
    }

    private static final void consumeCurrentEpg(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        mapper.invoke(value);
    }

    /**
     * Runs one live cycle per refresh trigger: fetch the asset, publish it, and wait until it
     * ends, at least one minute, or one second if nothing came back; then start again. For
     * example, an asset ending in five minutes gives a 300,000 ms wait before the next fetch.
     */
    private static final ObservableSource loadChannelEpg(EpgChannel channel, ChannelEpgController this$0, Object it) {
        Intrinsics.checkNotNullParameter(channel, "$channel");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        // defer calls createEpgRequest anew on every subscription, so each repeat fetches again;
        // onErrorComplete turns a failed fetch into an empty result so the loop keeps going.
        Maybe request = Maybe.defer(() -> ChannelEpgController.createEpgRequest(channel)).onErrorComplete();
        Function1 publishLive = new Function1() {
            @Override
            public Object invoke(Object o) {
                publishLiveEpg((EpgAsset) o);
                return Unit.INSTANCE;
            }

            public final void publishLiveEpg(EpgAsset asset) {
                BehaviorSubject liveSubject = ChannelEpgController.getLiveEpgSubject(this$0);
                if (liveSubject == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveEpgSubject");
                    liveSubject = null;
                }
                liveSubject.onNext(asset);
            }
        };
        Maybe live = request.doOnSuccess(mapper -> ChannelEpgController.consumeLiveEpg(publishLive, mapper));
        Function1 assetEndTimeMapper = AssetEndTimeMapper.INSTANCE;
        // An empty result, from no asset or a failed fetch, retries after 1,000 ms instead of the
        // one-minute floor.
        Maybe delayed = live.map(mapper -> ChannelEpgController.mapToDelay(assetEndTimeMapper, mapper)).defaultIfEmpty(TimeUnit.SECONDS.toMillis(1L));
        Function1 timerMapper = DelayToTimerMapper.INSTANCE;
        // When the timer completes, repeat resubscribes from the fetch; the timer's value is
        // discarded by the bare subscribe in switchChannel.
        return delayed.flatMap(mapper -> ChannelEpgController.mapToEpgSource(timerMapper, mapper)).toObservable().repeat();
    }

    private static final MaybeSource createEpgRequest(EpgChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "$channel");
        return EpgManager.fetchEpgByTime(channel.getId(), ChannelTimes.timeOf(channel));
    }

    private static final void consumeLiveEpg(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        mapper.invoke(value);
    }

    private static final Long mapToDelay(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (Long) mapper.invoke(value);
    }

    private static final MaybeSource mapToEpgSource(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (MaybeSource) mapper.invoke(value);
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so a switchChannel to a new
     * channel after this starts no feeds.
     */
    public final void dispose() {
        this.liveDisposables.dispose();
        this.currentDisposables.dispose();
    }

    /**
     * Returns a read-only view of the subject held now; callers must get it again after each
     * switchChannel.
     */
    public final Observable getCurrentEpgStream() {
        BehaviorSubject playback = this.currentEpgSubject;
        if (playback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentEpgSubject");
            playback = null;
        }
        Observable hide = playback.hide();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    public final Observable getLiveEpgStream() {
        BehaviorSubject playback = this.liveEpgSubject;
        if (playback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveEpgSubject");
            playback = null;
        }
        Observable hide = playback.hide();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    public final void switchChannel(EpgChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        // Switching to an equal channel changes nothing; the live loop and the current feed keep
        // running.
        if (Intrinsics.areEqual(this.currentChannel, channel)) {
            return;
        }
        this.currentChannel = channel;
        // Fresh subjects mean that subscribers to the new channel's streams never receive the
        // previous channel's last asset.
        BehaviorSubject liveSubject = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(liveSubject, "create(...)");
        this.liveEpgSubject = liveSubject;
        BehaviorSubject toSwitch = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(toSwitch, "create(...)");
        this.currentEpgSubject = toSwitch;

        CompositeDisposable disposables = this.currentDisposables;
        disposables.clear();
        Observable selectedChannelIds = EpgManager.getSelectedChannelId();
        Function1 switcher = new Function1() {
            @Override
            public Object invoke(Object o) {
                return resolveChannelEpg((String) o);
            }

            private ObservableSource invokeFunction(Function1 mapper, Object value) {
                Intrinsics.checkNotNullParameter(mapper, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (ObservableSource) mapper.invoke(value);
            }

            // Only the selected channel's asset is passed on; anything else becomes the empty asset
            public final ObservableSource resolveChannelEpg(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // A selected id other than this channel's yields one empty asset instead of the
                // selected-asset stream.
                Observable source = Intrinsics.areEqual(it, channel.getId())
                    ? EpgManager.getSelectedAsset()
                    : Observable.just(EpgAsset.Companion.getEmpty());
                Function1 matcher = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return matchAssetOrDefault((EpgAsset) o);
                    }

                    public final ObservableSource matchAssetOrDefault(EpgAsset asset) {
                        Intrinsics.checkNotNullParameter(asset, "asset");
                        // Even for the selected channel, an asset whose channel id does not match
                        // is published as the empty asset.
                        return Observable.just(
                            !Intrinsics.areEqual(asset.getChannelId(), channel.getId())
                                ? EpgAsset.Companion.getEmpty()
                                : asset);
                    }
                };
                return source.switchMap(mapper -> invokeFunction(matcher, mapper));
            }
        };
        // switchMap drops the previous id's inner stream whenever the selected channel id changes.
        Observable switched = selectedChannelIds.switchMap(mapper -> mapToEpgSingle(switcher, mapper));

        Function1 publishCurrent = new Function1() {
            @Override
            public Object invoke(Object o) {
                publishCurrent((EpgAsset) o);
                return Unit.INSTANCE;
            }

            public final void publishCurrent(EpgAsset asset) {
                BehaviorSubject currentSubject = ChannelEpgController.getCurrentEpgSubject(ChannelEpgController.this);
                if (currentSubject == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentEpgSubject");
                    currentSubject = null;
                }
                currentSubject.onNext(asset);
            }
        };
        disposables.add(switched.subscribe(mapper -> consumeCurrentEpg(publishCurrent, mapper)));

        CompositeDisposable liveDisposables = this.liveDisposables;
        liveDisposables.clear();
        // The extra empty-string item starts one live cycle immediately, without waiting for
        // refresh.
        Observable refresh = this.refreshSubject.mergeWith(Observable.just(""));
        // switchMap cancels any pending fetch or timer when refresh fires, so the cycle restarts
        // with a new fetch.
        liveDisposables.add(refresh.switchMap(mapper -> loadChannelEpg(channel, this, mapper)).subscribe());
    }

    public final void refresh() {
        // Before the first switchChannel nothing subscribes to refreshSubject, so this signal then
        // has no effect.
        this.refreshSubject.onNext("");
    }
}
