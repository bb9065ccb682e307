/*
 * For each channel in a given list, works out how many seconds its current programme has run and
 * how long that programme is. The figures come from the live programme each channel carries. The
 * resulting map, keyed by channel id, goes both into the shared result holder and into the
 * progress state.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.EpgLiveItem;
import tv.evrodor.kartinatv.tv.dto.TVChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Works out how far each listed channel's current programme has run. */
final class LoadEpgForChannels implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final List<TVChannel> channels;
    private final kotlin.jvm.internal.Ref.ObjectRef result;

    LoadEpgForChannels(TVViewModel model, List<TVChannel> channels, ChannelData channelData, int channelId,
            kotlin.jvm.internal.Ref.ObjectRef result, Continuation<?> continuation) {
        this.model = model;
        this.channels = channels;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        // Per channel: seconds its current programme has run, and its length.
        long now = System.currentTimeMillis() / 1000L;
        HashMap<Integer, Pair<Integer, Integer>> progress = new HashMap<>();
        for (TVChannel channel : channels) {
            EpgLiveItem epg = channel.getEpg();
            // Channels whose programme has no positive length, or has not started yet, are left
            // out. Programmes that have already ended are kept, so run time can exceed length:
            // start 1000, end 1600 and now 1900 give (900, 600).
            if (epg.getEnd() > epg.getStart() && epg.getStart() <= now) {
                // Both differences are cast to int. If a channel id appears twice, only the later
                // channel's pair is kept.
                progress.put(channel.getId(), new Pair<>((int) (now - epg.getStart()), (int) (epg.getEnd() - epg.getStart())));
            }
        }
        // The holder and the state receive the same map object.
        result.element = progress;
        TVViewModel.getProgressByChannelState(model).setValue(progress);
        return Unit.INSTANCE;
    }
}
