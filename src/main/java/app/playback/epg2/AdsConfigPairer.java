/*
 * Wraps one ImaAdsConfig fixed at construction and pairs it with each PlaybackData it receives,
 * config first. loadPlayback's subscriber then splits the pair back into config and data.
 */
package app.playback.epg2;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.ads.ImaAdsConfig;
import com.selnolix.model.playback.PlaybackData;

final class AdsConfigPairer extends Lambda implements Function1 {

    final ImaAdsConfig config;

    AdsConfigPairer(ImaAdsConfig config) {
        super(1);
        this.config = config;
    }

    @Override
    public Object invoke(Object playbackData) {
        return pairWithConfig((PlaybackData) playbackData);
    }

    public final Pair pairWithConfig(PlaybackData playbackData) {
        Intrinsics.checkNotNullParameter(playbackData, "playbackData");
        return TuplesKt.to(this.config, playbackData);
    }
}
