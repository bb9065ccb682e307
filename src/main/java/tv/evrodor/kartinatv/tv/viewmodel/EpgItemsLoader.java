/*
 * Turns a freshly loaded list of programmes into the shown guide. It gives the list the title of
 * the stored channel info and finds the programme running now. It then posts the guide and moves
 * the position and the current programme to that programme.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.List;

import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;
import tv.evrodor.kartinatv.tv.dto.EpgItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Shows the loaded programmes as the guide, at the programme that runs now. */
final class EpgItemsLoader implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final List<EpgItem> items;
    private final TVViewModel model;

    EpgItemsLoader(List<EpgItem> items, TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.items = items;
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        ChannelInfo info = (ChannelInfo) TVViewModel.getChannelInfoLiveData(model).getValue();
        // With no stored channel info the guide gets an empty title. The items list is used as
        // given, not copied.
        ChannelInfo guide = new ChannelInfo(info == null ? "" : info.getTitle(), items);
        // Uses seconds, like the programme times. With no programme running now, or an empty list,
        // the index is -1.
        int index = guide.indexAt(System.currentTimeMillis() / 1000L);
        TVViewModel.getEpgInfoLiveData(model).postValue(guide);
        TVViewModel.getEpgPositionState(model).setValue(index);
        // items and guide hold the same list, so items.get(index) is the programme that indexAt
        // found.
        if (index >= 0) TVViewModel.getCurrentEpgItemLiveData(model).postValue(items.get(index));
        return Unit.INSTANCE;
    }
}
