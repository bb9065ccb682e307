package tv.evrodor.kartinatv.livetv.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelGroup;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;
import tv.evrodor.kartinatv.tv.dto.EpgItem;
import tv.evrodor.kartinatv.tv.dto.EpgLiveItem;
import tv.evrodor.kartinatv.tv.dto.TVChannel;
import tv.evrodor.kartinatv.tv.dto.TVGroup;

/**
 * The account's channels from the middleware: their groups, the channels marked favourite, a
 * channel's programme guide and stream, and the viewer's position reports.
 */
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

    /** The channel groups, for the TV screen (refresh: loaded again, not taken from a cache). */
    public Flow<ApiResponse<ArrayList<ChannelGroup>>> getGroups(boolean refresh) {
        return answer(() -> {
            ArrayList<ChannelGroup> groups = new ArrayList<>();
            for (TVGroup group : loadGroups()) groups.add(ChannelGroup.of(group));
            return groups;
        });
    }

    /** The channels of a group (none for an unknown group). */
    public Flow<ArrayList<TVChannel>> getChannelsForGroup(int groupId) {
        return FlowKt.flow((collector, continuation) -> {
            ArrayList<TVChannel> channels = new ArrayList<>();
            for (TVGroup group : groups()) {
                if (group.getId() == groupId) channels.addAll(group.getChannels());
            }
            return collector.emit(channels, continuation);
        });
    }

    /** Every channel once, in the order of their groups. */
    public Flow<ArrayList<TVChannel>> getAllChannels() {
        return FlowKt.flow((collector, continuation) -> {
            ArrayList<TVChannel> channels = new ArrayList<>();
            Set<Integer> ids = new HashSet<>();
            for (TVGroup group : groups()) {
                for (TVChannel channel : group.getChannels()) {
                    if (ids.add(channel.getId())) channels.add(channel);
                }
            }
            return collector.emit(channels, continuation);
        });
    }

    /** The channel's programme guide from six hours ago to a day on. */
    public Flow<ApiResponse<ChannelInfo>> getEpg(ChannelData channelData) {
        return answer(() -> {
            TVChannel channel = channelData.getChannel();
            long now = System.currentTimeMillis() / 1000L;
            JsonElement epg = repository.get("v3/channel/" + channel.getId() + "/epg", "from", String.valueOf(now - 6 * 3600),
                    "to", String.valueOf(now + 18 * 3600)).get("epg");
            List<EpgItem> items = new ArrayList<>();
            for (EpgLiveItem item : ContentRepository.JSON.decodeFromJsonElement(BuiltinSerializersKt.ListSerializer(EpgLiveItem.$serializer.INSTANCE), epg)) {
                items.add(new EpgItem(item.getStart(), item.getEnd(), item.getTitle(), item.getSubtitle(), item.getDescription(), item.getAgeLimit(),
                        item.getCategory(), item.getBackground(), item.getLinks(), channel.getId(), items.size()));
            }
            return new ChannelInfo(channel.getTitle(), items);
        });
    }

    /** The stream address: live, or of the programme's archive record. */
    public String getUrl(ChannelData channelData) throws IOException {
        TVChannel channel = channelData.getChannel();
        EpgItem item = channelData.getEpgItem();
        String path = item == null ? "v3/channel/" + channel.getId() + "/url" : "v3/channel/" + channel.getId() + "/archive/" + item.getStart();
        return JsonElementKt.getJsonPrimitive(repository.get(path).get("url")).getContent();
    }

    /** Tells the middleware where the viewer is in a content item (type: its service). */
    public Flow<ApiResponse<Message>> sendMessage(String type, String contentId, long time) {
        return answer(() -> ContentRepository.JSON.decodeFromJsonElement(Message.$serializer.INSTANCE,
                repository.call("POST", "v3/vod/" + type + "/asset/" + contentId + "/position", "position", String.valueOf(time))));
    }

    /** A call's answer as a flow of one ApiResponse: its data, or its failure. */
    private static <T> Flow<ApiResponse<T>> answer(Callable<T> call) {
        return FlowKt.flow((collector, continuation) -> {
            ApiResponse<T> response;
            try {
                response = new ApiResponse<>(call.call(), null);
            } catch (Exception e) {
                response = new ApiResponse<>(null, e);
            }
            return collector.emit(response, continuation);
        });
    }

    private List<TVGroup> groups() {
        try {
            return loadGroups();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
