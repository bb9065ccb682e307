/*
 * Takes each emitted list of all channels and posts it as the channel list the screen shows.
 * Unlike the group collector, it does not start any work on programme progress.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;

import tv.evrodor.kartinatv.tv.dto.TVChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Lists every channel. */
final class AllChannelsCollector implements Function2<ArrayList<TVChannel>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;

    AllChannelsCollector(TVViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ArrayList<TVChannel> value, Continuation<? super Unit> continuation) {
        // The list object is posted as received, so later changes to that list show through.
        TVViewModel.getChannelListLiveData(model).postValue(value);
        return Unit.INSTANCE;
    }
}
