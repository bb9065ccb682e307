/*
 * Moves the guide position to the programme that runs at a given time, searching the guide last
 * stored as the channel info. When a programme matches, it also becomes the current one.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Moves the guide to the programme that runs at a time (epoch seconds). */
final class EpgAtTimeLoader implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final long time;
    private final TVViewModel model;

    EpgAtTimeLoader(ChannelData channelData, long time, TVViewModel model, Continuation<?> continuation) {
        this.time = time;
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        // The stored guide is the one EpgLoader and EpgRefresher post. Before any guide is stored
        // it is null, and the position then becomes -1.
        ChannelInfo info = (ChannelInfo) TVViewModel.getChannelInfoLiveData(model).getValue();
        int index = info == null ? -1 : info.indexAt(time);
        TVViewModel.getEpgPositionState(model).setValue(index);
        // Only a match updates the current programme. A time outside every programme sets the
        // position to -1 but leaves the previous programme current.
        if (index >= 0) TVViewModel.getCurrentEpgItemLiveData(model).postValue(info.getItems().get(index));
        return Unit.INSTANCE;
    }
}
