/*
 * Resolves one EPG channel from three sources in turn and returns a Maybe that yields at most one
 * channel and never signals an error. The requested id is tried first, then EpgManager's current
 * channel id, then the full channel list. Each later source is subscribed only when the chain
 * before it completes empty.
 */
package app.epg11;

import app.epg.EpgManager;
import app.rx2.ObservableUtils;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import com.selnolix.model.epg.EpgChannel;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public final class EpgChannelLoader {

    /**
     * Looks up the channel for the given id and chains two further lookups after it;
     * only available channels whose type is not in {@code excludedTypes} pass.
     */
    public Maybe loadChannel(String channelId, final List excludedTypes) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        // An error in this first lookup goes straight to the final onErrorComplete and skips both
        // fallbacks; only an empty result reaches them.
        return ObservableUtils.stringOrEmpty(channelId)
                .flatMap(value -> {
                    String id = (String) value;
                    Intrinsics.checkNotNullParameter(id, "it");
                    return EpgManager.fetchChannelById(id);
                })
                .filter(item -> {
                    EpgChannel channel = (EpgChannel) item;
                    // A null excludedTypes excludes nothing. For example, an available channel of
                    // any type passes, while an unavailable one is dropped and the next source is
                    // tried.
                    return (!channel.isAvailable() || (excludedTypes != null && excludedTypes.contains(channel.getType()))) ? false : true;
                })
                .switchIfEmpty(createChannelStream(excludedTypes))
                .switchIfEmpty(createFallbackStream(excludedTypes))
                .onErrorComplete();
    }

    private final Maybe createChannelStream(List excludedTypes) {
        return Maybe.create(emitter -> {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    // This lambda reads the current channel id only when subscribed, and runs on
                    // the io scheduler.
                    ObservableUtils.emitIfNotEmpty(emitter, EpgManager.getCurrentChannelId());
                })
                .subscribeOn(Schedulers.io())
                .flatMap(id -> {
                    String it = (String) id;
                    Intrinsics.checkNotNullParameter(it, "it");
                    return EpgManager.fetchChannelById(it);
                })
                .filter(item -> {
                    EpgChannel it = (EpgChannel) item;
                    Intrinsics.checkNotNullParameter(it, "it");
                    return it.isAvailable() && (excludedTypes == null || !excludedTypes.contains(it.getType()));
                })
                .onErrorComplete();
    }

    private final Maybe createFallbackStream(List excludedTypes) {
        // This runs as soon as loadChannel builds its chain, unlike the emitter lambda in
        // createChannelStream, which is deferred.
        Observable channels = EpgManager.fetchChannels();
        return channels.filter(item -> {
                    EpgChannel channel = (EpgChannel) item;
                    // Only this source also drops restricted channels, and firstElement keeps the
                    // first match in list order.
                    return channel.isAvailable() && !channel.isRestricted() && (excludedTypes == null || !excludedTypes.contains(channel.getType()));
                })
                .firstElement()
                .onErrorComplete();
    }

    private EpgChannelLoader() {}

    /**
     * Shared instance; the private constructor leaves this as the only one.
     */
    public static final EpgChannelLoader instance = new EpgChannelLoader();
}
