/*
 * Flow block that looks up the stream address of a picked item through TvRepository and emits that
 * item, with the address set, to the collector once per run.
 */
package tv.evrodor.kartinatv.channels.data;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.tv.dto.ChannelData;

/** The stream address request of what is picked (live or a programme's record): emits it with its address once. */
public final class EpgRequest implements Function2<FlowCollector<? super ChannelData>, Continuation<? super Unit>, Object> {
    private final ChannelData channelData;
    private final TvRepository repository;

    public EpgRequest(Object collector, Continuation<?> continuation, ChannelData channelData, TvRepository repository, ChannelData picked) {
        this.channelData = channelData;
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super ChannelData> collector, Continuation<? super Unit> continuation) {
        try {
            // Emit's return value is passed back, so a suspended emit suspends this block too.
            return collector.emit(channelData.withUrl(repository.getUrl(channelData)), continuation);
        } catch (IOException e) {
            // invoke cannot declare a checked exception, so a failed lookup is rethrown unchecked
            // and fails the flow.
            throw new UncheckedIOException(e);
        }
    }
}
