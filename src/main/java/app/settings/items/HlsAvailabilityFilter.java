package app.settings.items;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import com.selnolix.model.subscriptions.TorrovoSettings;

import kotlin.text.StringsKt;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class HlsAvailabilityFilter extends Lambda implements Function1 {
    public static final HlsAvailabilityFilter INSTANCE = new HlsAvailabilityFilter();

    HlsAvailabilityFilter() {
        super(1);
    }

    @Override
    public Object a(Object o) {
        return isNonHls((TorrovoSettings) o);
    }

    public final Boolean isNonHls(TorrovoSettings it) {
        Intrinsics.e(it, "it");
        CharSequence sequence = it.getStreamStandard().getValue();
        // An empty standard yields false. The third argument makes the "hls" match ignore case.
        return sequence.length() > 0 && StringsKt.M(sequence, "hls", true) ^ true;
    }
}
