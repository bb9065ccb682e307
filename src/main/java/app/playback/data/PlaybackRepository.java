/*
 * Requests playback data for a stream id, with the PIN code and entry point wrapped into a
 * PlaybackDataOptions. The request is retried through a shared helper and bounded by an overall
 * timeout, and the caller receives a Maybe.
 */
package app.playback.data;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;

import app.rx2.RxLifecycleKt;

import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.concurrent.TimeUnit;

import app.cms.PlaybackDataFactories;

/**
 * Loads playback data for a stream, retrying and with a timeout.
 */
public final class PlaybackRepository {

    public static final PlaybackRepository INSTANCE = new PlaybackRepository();

    private PlaybackRepository() {
    }

    public final Maybe openStream(String streamId, String pinCode, PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(streamId, "streamId");
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");

        // The options are built fresh on every call, so calls do not share state.
        Maybe source =
                PlaybackDataFactories.INSTANCE.getPlaybackData(streamId, new PlaybackDataOptions()
                        .withPinCode(pinCode).withEntryPoint(entryPoint));
        TimeUnit unit;
        TimeUnit timeoutUnit = unit = TimeUnit.SECONDS;
        // The timeout is applied after the retry step, so the 20-second limit covers the first
        // attempt and all retries together, not each attempt alone.
        Maybe timed = RxLifecycleKt.retryObservableWithDelayDefaults(source, 2, 10L, unit, null, null, 24, null)
                .timeout(20L, timeoutUnit);
        Intrinsics.checkNotNullExpressionValue(timed, "timeout(...)");
        return timed;
    }

    /**
     * Bit 4 of mask marks the entry point as omitted: mask 4 passes
     * PlaybackEntryPoint.Null.INSTANCE, while mask 0 passes the given entryPoint; the marker is
     * ignored.
     */
    public static Maybe openStream$default(PlaybackRepository repository, String streamId, String pinCode, PlaybackEntryPoint entryPoint, int mask, Object marker) {
        return repository.openStream(streamId, pinCode, (mask & 4) != 0 ? PlaybackEntryPoint.Null.INSTANCE : entryPoint);
    }
}
