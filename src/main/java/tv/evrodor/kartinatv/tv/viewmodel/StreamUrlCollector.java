/*
 * Takes each emitted channel data, which is the picked channel or programme with its stream
 * address, and posts it wrapped in an Event as the channel result.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.util.Dispatchers;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Hands the picked channel or programme, with its stream address, to the screen (once). */
final class StreamUrlCollector implements Function2<ChannelData, Continuation<? super Unit>, Object> {
    private final TVViewModel model;

    StreamUrlCollector(Dispatchers dispatchers, TVViewModel model, Continuation<?> continuation, TVViewModel owner) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ChannelData value, Continuation<? super Unit> continuation) {
        // A new Event is made for every emission, even when the channel data repeats.
        TVViewModel.getChannelResultLiveData(model).postValue(new Event<>(value));
        return Unit.INSTANCE;
    }
}
