package app.epg11;

import app.epg.EpgManager;
import app.rx2.ObservableUtils;

import Pb.t_2;

import Za.i_2;
import Za.n_2;

import com.selnolix.model.epg.EpgChannel;

import java.util.List;

import yb.a_2;

public final class EpgChannelLoader {

    /**
     * Looks up the channel for the given id and chains two further lookups after it;
     * only available channels whose id is not in {@code contentDeviceIds} pass.
     */
    public i_2 loadChannelPrograms(String channelId, final List contentDeviceIds) {
        t_2.e(channelId, "channelId");
        return ObservableUtils.flatMap(channelId)
                .s(obj -> {
                    String contentId = (String) obj;
                    t_2.e(contentId, "it");
                    return EpgManager.getConfig(contentId);
                })
                .r(obj -> {
                    EpgChannel channel = (EpgChannel) obj;
                    // A null list excludes nothing. Unavailable channels never pass.
                    return (!channel.isAvailable() || (contentDeviceIds != null && contentDeviceIds.contains(channel.getId()))) ? false : true;
                })
                .W(createChannelStream(contentDeviceIds))
                .W(createFallbackStream(contentDeviceIds))
                .E();
    }

    private final i_2 createChannelStream(List contentDeviceIds) {
        return i_2.e(emitter -> {
                    t_2.e(emitter, "emitter");
                    ObservableUtils.listenToAll(emitter, EpgManager.getDevice());
                })
                .U(a_2.c())
                .s(obj -> {
                    String it = (String) obj;
                    t_2.e(it, "it");
                    return EpgManager.getConfig(it);
                })
                .r(obj -> {
                    EpgChannel it = (EpgChannel) obj;
                    t_2.e(it, "it");
                    // The list is read each time this predicate runs, so later changes to it
                    // affect which channels pass.
                    return it.isAvailable() && (contentDeviceIds == null || !contentDeviceIds.contains(it.getId()));
                })
                .E();
    }

    private final i_2 createFallbackStream(List contentDeviceIds) {
        // This runs as soon as loadChannelPrograms builds its chain, unlike the emitter lambda in
        // createChannelStream, which is deferred.
        n_2 z = EpgManager.getAllConfigs();
        return z.g0(obj -> {
                    EpgChannel channel = (EpgChannel) obj;
                    // Unlike the other two filters, this one also drops restricted channels.
                    return channel.isAvailable() && !channel.isRestricted() && (contentDeviceIds == null || !contentDeviceIds.contains(channel.getId()));
                })
                .h0()
                .E();
    }

    /**
     * Holds no state; callers share the single instance.
     */
    private EpgChannelLoader() {}

    public static final EpgChannelLoader instance = new EpgChannelLoader();
}
