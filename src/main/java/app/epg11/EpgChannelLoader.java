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
     * only available channels whose id is not in {@code contentDeviceIds} pass.
     */
    public Maybe loadChannelPrograms(String channelId, final List contentDeviceIds) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        return ObservableUtils.stringOrEmpty(channelId)
                .flatMap(obj -> {
                    String contentId = (String) obj;
                    Intrinsics.checkNotNullParameter(contentId, "it");
                    return EpgManager.getConfig(contentId);
                })
                .filter(obj -> {
                    EpgChannel channel = (EpgChannel) obj;
                    // A null list excludes nothing. Unavailable channels never pass.
                    return (!channel.isAvailable() || (contentDeviceIds != null && contentDeviceIds.contains(channel.getType()))) ? false : true;
                })
                .switchIfEmpty(createChannelStream(contentDeviceIds))
                .switchIfEmpty(createFallbackStream(contentDeviceIds))
                .onErrorComplete();
    }

    private final Maybe createChannelStream(List contentDeviceIds) {
        return Maybe.create(emitter -> {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    ObservableUtils.emitIfNotEmpty(emitter, EpgManager.getDevice());
                })
                .subscribeOn(Schedulers.io())
                .flatMap(obj -> {
                    String it = (String) obj;
                    Intrinsics.checkNotNullParameter(it, "it");
                    return EpgManager.getConfig(it);
                })
                .filter(obj -> {
                    EpgChannel it = (EpgChannel) obj;
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The list is read each time this predicate runs, so later changes to it
                    // affect which channels pass.
                    return it.isAvailable() && (contentDeviceIds == null || !contentDeviceIds.contains(it.getType()));
                })
                .onErrorComplete();
    }

    private final Maybe createFallbackStream(List contentDeviceIds) {
        // This runs as soon as loadChannelPrograms builds its chain, unlike the emitter lambda in
        // createChannelStream, which is deferred.
        Observable z = EpgManager.getAllConfigs();
        return z.filter(obj -> {
                    EpgChannel channel = (EpgChannel) obj;
                    // Unlike the other two filters, this one also drops restricted channels.
                    return channel.isAvailable() && !channel.isRestricted() && (contentDeviceIds == null || !contentDeviceIds.contains(channel.getType()));
                })
                .firstElement()
                .onErrorComplete();
    }

    /**
     * Holds no state; callers share the single instance.
     */
    private EpgChannelLoader() {}

    public static final EpgChannelLoader instance = new EpgChannelLoader();
}
