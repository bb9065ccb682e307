package app.epg3;

import kotlin.Unit;

import app.epg.EpgManager;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import Za.i_2;
import Za.m_2;
import Za.n_2;
import Za.r_2;

import cb.g_2;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;

import java.util.concurrent.TimeUnit;

import zb.a_2;
import zb.b_2;

import app.channel.ChannelTimes;

/**
 * Publishes the selected and the live EPG asset for one channel at a time; switchChannel must run
 * before either stream is read.
 */
public final class ChannelEpgController {
    private EpgChannel currentChannel;
    private final g_2 currentDisposables = new g_2();
    private a_2 currentEpgSubject;
    private final g_2 liveDisposables = new g_2();
    private a_2 liveEpgSubject;
    private final b_2 refreshSubject;

    public ChannelEpgController() {
        b_2 refreshSubject = b_2.A1();
        Intrinsics.checkNotNullExpressionValue(refreshSubject, "create(...)");
        this.refreshSubject = refreshSubject;
    }

    public static final a_2 getCurrentEpgSubject(ChannelEpgController this$0) {
        return this$0.currentEpgSubject;
    }

    public static final a_2 getLiveEpgSubject(ChannelEpgController this$0) {
        return this$0.liveEpgSubject;
    }

    private static final r_2 mapToEpgSingle(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (r_2) mapper.invoke(value);
    }

    private static final void consumeCurrentEpg(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        mapper.invoke(value);
    }

    private static final r_2 loadChannelEpg(EpgChannel channel, ChannelEpgController this$0, Object it) {
        Intrinsics.checkNotNullParameter(channel, "$channel");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The trigger value is only checked for null; its content never affects the load.
        Intrinsics.checkNotNullParameter(it, "it");
        // The channel time is read inside the lambda, so it is taken when the lambda runs rather
        // than here.
        i_2 request = i_2.g(() -> ChannelEpgController.createEpgRequest(channel)).E();
        Function1 publishLive = new Function1() {
            @Override
            public Object invoke(Object o) {
                publishLiveEpg((EpgAsset) o);
                return Unit.INSTANCE;
            }

            public final void publishLiveEpg(EpgAsset asset) {
                // The subject is read from the field on every emission, so values go to whichever
                // subject the latest switchChannel created.
                a_2 liveSubject = ChannelEpgController.getLiveEpgSubject(this$0);
                if (liveSubject == null) {
                    // This call always throws, so the null assignment below never runs; publishing
                    // before switchChannel has set the subject fails here.
                    Intrinsics.throwUninitializedPropertyAccessException("liveEpgSubject");
                    liveSubject = null;
                }
                liveSubject.e(asset);
            }
        };
        i_2 live = request.o(mapper -> ChannelEpgController.consumeLiveEpg(publishLive, mapper));
        Function1 assetEndTimeMapper = AssetEndTimeMapper.INSTANCE;
        // Each live asset becomes a delay of at least one minute, set by AssetEndTimeMapper.
        i_2 delayed = live.A(mapper -> ChannelEpgController.mapToDelay(assetEndTimeMapper, mapper)).f(TimeUnit.SECONDS.toMillis(1L));
        Function1 timerMapper = DelayToTimerMapper.INSTANCE;
        // DelayToTimerMapper turns that delay into a millisecond timer.
        return delayed.s(mapper -> ChannelEpgController.mapToEpgSource(timerMapper, mapper)).J().t();
    }

    private static final m_2 createEpgRequest(EpgChannel channel) {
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

    private static final m_2 mapToEpgSource(Function1 mapper, Object value) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        Intrinsics.checkNotNullParameter(value, "p0");
        return (m_2) mapper.invoke(value);
    }

    public final void dispose() {
        this.liveDisposables.dispose();
        this.currentDisposables.dispose();
    }

    public final n_2 getCurrentEpgStream() {
        a_2 playback = this.currentEpgSubject;
        // Throws until switchChannel has created the subject.
        if (playback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentEpgSubject");
            playback = null;
        }
        // hide() gives callers a view that cannot push values into the subject.
        n_2 hide = playback.u0();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    public final n_2 getLiveEpgStream() {
        a_2 playback = this.liveEpgSubject;
        if (playback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveEpgSubject");
            playback = null;
        }
        n_2 hide = playback.u0();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    /**
     * Streams fetched before a switch keep pointing at the replaced subjects, so callers must
     * fetch them again afterwards.
     */
    public final void switchChannel(EpgChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        // An equal channel keeps the current subjects and subscriptions.
        if (Intrinsics.areEqual(this.currentChannel, channel)) {
            return;
        }
        a_2 liveSubject = a_2.A1();
        Intrinsics.checkNotNullExpressionValue(liveSubject, "create(...)");
        this.liveEpgSubject = liveSubject;
        a_2 toSwitch = a_2.A1();
        Intrinsics.checkNotNullExpressionValue(toSwitch, "create(...)");
        this.currentEpgSubject = toSwitch;

        g_2 disposables = this.currentDisposables;
        n_2 selectedChannelIds = EpgManager.getSelectedChannelId();
        Function1 switcher = new Function1() {
            @Override
            public Object invoke(Object o) {
                return resolveChannelEpg((String) o);
            }

            private r_2 invokeFunction(Function1 mapper, Object value) {
                Intrinsics.checkNotNullParameter(mapper, "$tmp0");
                Intrinsics.checkNotNullParameter(value, "p0");
                return (r_2) mapper.invoke(value);
            }

            // Only the selected channel's asset is passed on; anything else becomes the empty asset
            public final r_2 resolveChannelEpg(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                n_2 source = Intrinsics.areEqual(it, channel.getId())
                    ? EpgManager.getSelectedAsset()
                    : n_2.y0(EpgAsset.Companion.getEmpty());
                // Each selected asset is checked again, so one that carries another channel's id
                // is still published as empty.
                Function1 matcher = new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return matchAssetOrDefault((EpgAsset) o);
                    }

                    public final r_2 matchAssetOrDefault(EpgAsset asset) {
                        Intrinsics.checkNotNullParameter(asset, "asset");
                        return n_2.y0(
                            !Intrinsics.areEqual(asset.getChannelId(), channel.getId())
                                ? EpgAsset.Companion.getEmpty()
                                : asset);
                    }
                };
                return source.f1(mapper -> invokeFunction(matcher, mapper));
            }
        };
        n_2 switched = selectedChannelIds.f1(mapper -> mapToEpgSingle(switcher, mapper));

        Function1 publishCurrent = new Function1() {
            @Override
            public Object invoke(Object o) {
                publishCurrent((EpgAsset) o);
                return Unit.INSTANCE;
            }

            public final void publishCurrent(EpgAsset asset) {
                a_2 currentSubject = ChannelEpgController.getCurrentEpgSubject(ChannelEpgController.this);
                if (currentSubject == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentEpgSubject");
                    currentSubject = null;
                }
                currentSubject.e(asset);
            }
        };
        disposables.a(switched.Z0(mapper -> consumeCurrentEpg(publishCurrent, mapper)));

        g_2 liveDisposables = this.liveDisposables;
        // The "" that refresh() pushes is only a trigger; loadChannelEpg ignores its value.
        n_2 refresh = this.refreshSubject.E0(n_2.y0(""));
        liveDisposables.a(refresh.f1(mapper -> loadChannelEpg(channel, this, mapper)).Y0());
    }

    /**
     * Triggers another load for the channel set by switchChannel; the string carries no data.
     */
    public final void refresh() {
        this.refreshSubject.e("");
    }
}
