/*
 * Stores the positions of the picked group and channel as given. It does not check them against
 * the loaded lists or load anything.
 */
package tv.evrodor.kartinatv.tv.viewmodel;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Keeps the positions of the picked group and channel. */
final class PositionSelector implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final int groupPosition;
    private final int channelPosition;

    PositionSelector(TVViewModel model, int groupPosition, int channelPosition, Continuation<?> continuation) {
        this.model = model;
        this.groupPosition = groupPosition;
        this.channelPosition = channelPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        // The values are stored unchecked. GroupsLoader clamps the group position when it next
        // uses it, so a group position of 7 with 4 groups picks index 3 there.
        TVViewModel.getGroupPositionState(model).setValue(groupPosition);
        TVViewModel.getChannelPositionState(model).setValue(channelPosition);
        return Unit.INSTANCE;
    }
}
