package app.playback.data;

import Pb.Intrinsics;

import Za.i_2;

import app.rx2.RxLifecycleKt;

import com.selnolix.model.playback.PlaybackDataOptions;
import com.selnolix.model.playback.PlaybackEntryPoint;

import java.util.concurrent.TimeUnit;

import playback.PlaybackDataFactories;

/**
 * Loads playback data for a stream, retrying and with a timeout.
 */
public final class PlaybackRepository {

    public static final PlaybackRepository INSTANCE = new PlaybackRepository();

    private PlaybackRepository() {
    }

    public final i_2 openStream(String streamId, String pinCode, PlaybackEntryPoint entryPoint) {
        Intrinsics.e(streamId, "streamId");
        Intrinsics.e(pinCode, "pinCode");
        Intrinsics.e(entryPoint, "entryPoint");

        i_2 source =
                PlaybackDataFactories.Companion.getPlaybackData(streamId, new PlaybackDataOptions(0L, null, null, 7, null)
                        .withPinCode(pinCode).withEntryPoint(entryPoint));
        TimeUnit unit;
        TimeUnit timeoutUnit = unit = TimeUnit.SECONDS;
        // The 20-second timeout wraps the retrying source, so it bounds all attempts together
        // rather than each one.
        i_2 timed = RxLifecycleKt.retryObservableWithDelayDefaults(source, 2, 10L, unit, null, null, 24, null)
                .Y(20L, timeoutUnit);
        Intrinsics.d(timed, "timeout(...)");
        return timed;
    }

    public static i_2 openStreamDefaults(PlaybackRepository repository, String streamId, String pinCode, PlaybackEntryPoint entryPoint, int mask, Object marker) {
        // Bit 4 of mask swaps in PlaybackEntryPoint.Null for the given entry point. Other bits and
        // marker are ignored.
        return repository.openStream(streamId, pinCode, (mask & 4) != 0 ? PlaybackEntryPoint.Null.instance : entryPoint);
    }
}
