package tv.evrodor.kartinatv.livetv.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import tv.evrodor.kartinatv.tv.dto.TVGroup;

/** The account's channels from the middleware: their groups, and the channels marked favourite. */
public class TvRepository {
    private final ContentRepository repository;

    public TvRepository(ContentRepository repository) {
        this.repository = repository;
    }

    /** The channel groups, loaded once a collection (refresh: loaded again, not taken from a cache). */
    public Flow<List<TVGroup>> load(boolean refresh) {
        return FlowKt.flow((collector, continuation) -> {
            try {
                return collector.emit(loadGroups(), continuation);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public List<TVGroup> loadGroups() throws IOException {
        return ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(TVGroup.$serializer.INSTANCE),
                repository.get("v3/channels").get("groups"));
    }

    /** The favourite channels, each once, in the order of their groups. */
    public List<TVChannel> favorites() throws IOException {
        List<TVChannel> channels = new ArrayList<>();
        Set<Integer> ids = new HashSet<>();
        for (TVGroup group : loadGroups()) {
            for (TVChannel channel : group.getChannels()) {
                if (channel.getFavorite() != 0 && ids.add(channel.getId())) channels.add(channel);
            }
        }
        return channels;
    }
}
