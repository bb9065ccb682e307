package app.epg2;

import com.selnolix.model.epg.EpgChannel;

import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Packs the four fetch results into EpgRawData in argument order: categories, channels, current
 * channel, live EPG. None may be null.
 */
final class RawDataCombiner extends Lambda implements Function4 {
    public static final RawDataCombiner INSTANCE = new RawDataCombiner();

    RawDataCombiner() {
        super(4);
    }

    public final ChannelListViewModel.EpgRawData invoke(List t1, List t2, EpgChannel t3, List t4) {
        Intrinsics.checkNotNullParameter(t1, "t1");
        Intrinsics.checkNotNullParameter(t2, "t2");
        Intrinsics.checkNotNullParameter(t3, "t3");
        Intrinsics.checkNotNullParameter(t4, "t4");
        return new ChannelListViewModel.EpgRawData(t1, t2, t3, t4);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return invoke((List) p1, (List) p2, (EpgChannel) p3, (List) p4);
    }
}
