/*
 * Zip function for the four parallel loads. It packs categories, channels, the current channel and
 * live programs, in that order, into an EpgRawData.
 */
package app.epg2;

import com.selnolix.model.epg.EpgChannel;

import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RawDataCombiner extends Lambda implements Function4 {
    public static final RawDataCombiner INSTANCE = new RawDataCombiner();

    RawDataCombiner() {
        super(4);
    }

    /**
     * Rejects null in any position.
     */
    public final ChannelListViewModel.EpgRawData invoke(List categories, List channels, EpgChannel currentChannel, List liveEpg) {
        Intrinsics.checkNotNullParameter(categories, "t1");
        Intrinsics.checkNotNullParameter(channels, "t2");
        Intrinsics.checkNotNullParameter(currentChannel, "t3");
        Intrinsics.checkNotNullParameter(liveEpg, "t4");
        return new ChannelListViewModel.EpgRawData(categories, channels, currentChannel, liveEpg);
    }

    @Override
    public Object invoke(Object categories, Object channels, Object currentChannel, Object liveEpg) {
        // Only casts and delegates, so an argument of the wrong type fails here with
        // ClassCastException.
        return invoke((List) categories, (List) channels, (EpgChannel) currentChannel, (List) liveEpg);
    }
}
