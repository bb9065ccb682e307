/*
 * Picks a given programme: it posts it as the current programme and moves the guide position to
 * that programme's index.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.tv.dto.ChannelInfo;
import tv.evrodor.kartinatv.tv.dto.EpgItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Picks a programme of the guide. */
final class EpgItemSelector implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final EpgItem item;

    EpgItemSelector(TVViewModel model, EpgItem item, ChannelInfo info, Continuation<?> continuation) {
        this.model = model;
        this.item = item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        TVViewModel.getCurrentEpgItemLiveData(model).postValue(item);
        // The position comes from the item's own stored index, not from a search of the guide. So
        // an item with index 3 moves the position to 3 whichever guide is shown, and the stored
        // index must match the item's place in the shown guide.
        TVViewModel.getEpgPositionState(model).setValue(item.getIndex());
        return Unit.INSTANCE;
    }
}
