/*
 * Decides whether a subscription's stream standard is set and names something other than HLS,
 * returning the answer as a Boolean for use in Rx map steps.
 */
package app.settings.items;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.subscriptions.TorrovoSettings;

import kotlin.text.StringsKt;

final class HlsAvailabilityFilter extends Lambda implements Function1 {
    public static final HlsAvailabilityFilter INSTANCE = new HlsAvailabilityFilter();

    HlsAvailabilityFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return isNonHls((TorrovoSettings) o);
    }

    public final Boolean isNonHls(TorrovoSettings it) {
        Intrinsics.checkNotNullParameter(it, "it");
        CharSequence sequence = it.getStreamStandard().getValue();
        // The ^ binds tighter than &&, so this is "non-empty and not containing hls"; for example
        // "DASH" gives true, "Hls-v3" gives false (ignoring case), and "" gives false.
        return sequence.length() > 0 && StringsKt.contains(sequence, "hls", true) ^ true;
    }
}
