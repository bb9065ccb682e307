/*
 * Acts as the body of a Kotlin flow. When collected, it loads a title's details through
 * VodRepository.loadVodInfo and emits them once. That call also records the title as the one whose
 * seasons loadSeries asks for, so collecting this flow changes what a later episode load returns.
 */
package tv.evrodor.kartinatv.feature.obretro.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;

/** An obretro load by id (VodRepository.loadVodInfo) as a flow's body: emits its result once. */
public final class LoadVodInfoCall implements Function2<FlowCollector<? super ObretroVodInfo>, Continuation<? super Unit>, Object> {
    private final VodRepository repository;
    private final int id;

    /**
     * The collector and continuation are not stored; invoke receives the ones the flow supplies.
     */
    public LoadVodInfoCall(Object collector, Continuation<?> continuation, VodRepository repository, int id) {
        this.repository = repository;
        this.id = id;
    }

    @Override
    public Object invoke(FlowCollector<? super ObretroVodInfo> collector, Continuation<? super Unit> continuation) {
        try {
            // loadVodInfo drops a trailer id that is not a number before decoding, and it records
            // this id for later season lookups.
            return collector.emit(repository.loadVodInfo(id), continuation);
        } catch (IOException e) {
            // The IOException is wrapped because invoke cannot declare it, so the flow ends with
            // that failure and emits nothing.
            throw new UncheckedIOException(e);
        }
    }
}
