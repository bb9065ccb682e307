/*
 * Predicate that keeps an EpgChannel only if it has an asset id. AssetChannelsMapper applies it to
 * the fetched channel, so a channel without one leaves that Maybe empty.
 */
package app.playback.epg3;

import com.selnolix.model.epg.EpgChannel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChannelEnabledPredicate extends Lambda implements Function1 {
    public static final ChannelEnabledPredicate INSTANCE = new ChannelEnabledPredicate();

    ChannelEnabledPredicate() {
        super(1);
    }

    public final Boolean isChannelEnabled(EpgChannel it) {
        return Boolean.valueOf(it.hasAssetId());
    }

    @Override
    public Object invoke(Object epgChannel) {
        return isChannelEnabled((EpgChannel) epgChannel);
    }
}
