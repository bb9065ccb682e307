/*
 * Steps the guide position one programme forward in the given list and marks that programme as the
 * current one.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.EpgItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Moves the guide to the next programme (the last one stays). */
final class EpgItemsNextLoader implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final List<EpgItem> items;
    private final TVViewModel model;

    EpgItemsNextLoader(List<EpgItem> items, TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.items = items;
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        MutableStateFlow<Integer> position = TVViewModel.getEpgPositionState(model);
        // The step is capped at the last index. With 5 programmes and the position at 4, next
        // stays 4; from position 2 it becomes 3, and from -1 it becomes 0.
        int next = Math.min(items.size() - 1, position.getValue() + 1);
        position.setValue(next);
        // This posts on every call, even when the cap keeps the position unchanged, so the last
        // programme gets posted again.
        TVViewModel.getCurrentEpgItemLiveData(model).postValue(items.get(next));
        return Unit.INSTANCE;
    }
}
