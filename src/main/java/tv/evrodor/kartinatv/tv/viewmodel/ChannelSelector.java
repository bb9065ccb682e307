/*
 * Runs when a channel is picked. It stores the channel as the selected one, then asks the view
 * model to load that channel's guide for live viewing.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.TVChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Picks a channel: it becomes the selected one and its guide is loaded. */
final class ChannelSelector implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final TVChannel channel;

    ChannelSelector(TVViewModel model, TVChannel channel, Continuation<?> continuation) {
        this.model = model;
        this.channel = channel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        // The selected channel is set before loadEpg starts, so during the load it already holds
        // the new channel.
        TVViewModel.getSelectedChannelState(model).setValue(channel);
        model.loadEpg(ChannelData.live(channel));
        return Unit.INSTANCE;
    }
}
