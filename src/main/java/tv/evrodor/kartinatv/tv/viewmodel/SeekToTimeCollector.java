/*
 * Finds which programme of the stored guide contains a seek time given in epoch seconds, and
 * stores that index as the archive position.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.tv.dto.ChannelInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Marks the archive programme a seek to a time (epoch seconds) lands in (-1: none). */
final class SeekToTimeCollector implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final long time;

    SeekToTimeCollector(TVViewModel model, long time, Continuation<?> continuation) {
        this.model = model;
        this.time = time;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        ChannelInfo info = (ChannelInfo) TVViewModel.getChannelInfoLiveData(model).getValue();
        // With no stored guide, or a time between or outside programmes, the position is -1. A
        // time equal to a programme's end belongs to the next programme, because isAt excludes the
        // end.
        TVViewModel.getArchivePositionState(model).setValue(info == null ? -1 : info.indexAt(time));
        return Unit.INSTANCE;
    }
}
