/*
 * Fetches, as a Maybe, the EPG program at the current time for a captured channel. The argument
 * passed to invoke is checked for null but otherwise ignored; the captured channel supplies both
 * the id and the time.
 */
package app.playback.epg;

import app.channel.ChannelTimeUtils;
import app.epg.EpgManager;
import com.selnolix.model.epg.EpgChannel;
import io.reactivex.MaybeSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TeletekaLookup extends Lambda implements Function1 {

    final EpgChannel channel;

    TeletekaLookup(EpgChannel channel) {
        super(1);
        this.channel = channel;
    }

    public final MaybeSource lookupTeleteka(EpgChannel it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String id = channel.getId();

        return EpgManager.fetchEpgByTime(id, ChannelTimeUtils.timeOf(channel));
    }

    @Override
    public Object invoke(Object epgChannel) {
        return lookupTeleteka((EpgChannel) epgChannel);
    }
}
