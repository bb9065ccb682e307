/*
 * Combiner given to combineLatest in AdsStreamBuilder. It joins each playable EpgData with the
 * first playback entry point into a Pair, which ObroBexStarter then takes apart to load the
 * streams.
 */
package app.playback.epg2;

import kotlin.Pair;
import kotlin.TuplesKt;

import app.format.BasePlaybackControlViewModel;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.playback.PlaybackEntryPoint;

/**
 * Pairs EpgData with the entry point in the order that ObroBexStarter destructures. Both must
 * be non-null.
 */
final class EpgEntryPointPairer extends Lambda implements Function2 {

    public static final EpgEntryPointPairer INSTANCE = new EpgEntryPointPairer();

    EpgEntryPointPairer() {
        super(2);
    }

    public final Pair pairWithEntryPoint(BasePlaybackControlViewModel.EpgData epgData, PlaybackEntryPoint entryPoint) {
        Intrinsics.checkNotNullParameter(epgData, "epgData");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        return TuplesKt.to(epgData, entryPoint);
    }

    @Override
    public Object invoke(Object epgData, Object entryPoint) {
        // Both arguments are cast before the null checks run, so a value of the wrong type fails
        // with a ClassCastException.
        return pairWithEntryPoint((BasePlaybackControlViewModel.EpgData) epgData, (PlaybackEntryPoint) entryPoint);
    }
}
