/*
 * Handles reloaded channel groups. It shows them exactly as GroupsLoader does, which includes
 * picking the group at the kept position. Afterwards it picks again the channel held in the
 * channel data it was built with.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;

import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelGroup;
import tv.evrodor.kartinatv.tv.dto.TVChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Shows the reloaded groups, then picks the channel that was picked again. */
final class ReloadGroupsCollector implements Function2<ApiResponse<ArrayList<ChannelGroup>>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final ChannelData channelData;

    ReloadGroupsCollector(TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.model = model;
        this.channelData = channelData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<ArrayList<ChannelGroup>> value, Continuation<? super Unit> continuation) {
        GroupsLoader.showGroups(model, value);
        // A null channel data, or channel data with no channel, skips the reselection.
        TVChannel channel = channelData == null ? null : channelData.getChannel();
        // The channel is picked again only when the reload delivered data; on failure the error
        // stays and no channel is picked. It runs after showGroups, so the channel's guide load
        // follows the group selection.
        if (value.getData() != null && channel != null) model.selectChannel(channel);
        return Unit.INSTANCE;
    }
}
