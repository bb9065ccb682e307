/*
 * Shows a guide that is already at hand. It finds the programme running at the current time, posts
 * the guide and moves the guide position to that programme. When a programme runs now, it also
 * marks that programme as the current one.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Shows a channel's guide at the programme that runs now. */
final class ChannelEpgLoader implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final ChannelInfo info;

    ChannelEpgLoader(TVViewModel model, ChannelInfo info, ChannelData channelData, Continuation<?> continuation) {
        this.model = model;
        this.info = info;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        // The clock is divided by 1000 because programme times are epoch seconds. At 1000 seconds,
        // a programme from 900 to 1200 matches, while one ending at 1000 does not.
        int index = info.indexAt(System.currentTimeMillis() / 1000L);
        TVViewModel.getEpgInfoLiveData(model).postValue(info);
        TVViewModel.getEpgPositionState(model).setValue(index);
        // With no programme running now the index is -1. The position is still set to -1, but the
        // current programme keeps its earlier value.
        if (index >= 0) TVViewModel.getCurrentEpgItemLiveData(model).postValue(info.getItems().get(index));
        return Unit.INSTANCE;
    }
}
