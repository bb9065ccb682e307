/*
 * Takes each emitted channel list of a group and posts it as the shown list. It then starts the
 * work that computes each listed channel's programme progress, passing on the channel data it was
 * built with.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;

import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.TVChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Lists a group's channels, with how far their programmes have run. */
final class ChannelsForGroupCollector implements Function2<ArrayList<TVChannel>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final ChannelData channelData;

    ChannelsForGroupCollector(TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.model = model;
        this.channelData = channelData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ArrayList<TVChannel> value, Continuation<? super Unit> continuation) {
        TVViewModel.getChannelListLiveData(model).postValue(value);
        // This runs for every emission, so each new list gets its progress worked out afresh. The
        // list passed is the same object that was just posted.
        TVViewModel.loadEpgForChannels(model, channelData, value);
        return Unit.INSTANCE;
    }
}
