/*
 * Picks a channel group. It records the group's position among the loaded groups and resets the
 * channel position to the first channel. It then posts the group's channels and starts working out
 * their programme progress.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.tv.dto.ChannelGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Picks a group: its channels are listed, with how far their programmes have run. */
final class GroupSelector implements Function2<kotlinx.coroutines.CoroutineScope, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final ChannelGroup group;

    GroupSelector(TVViewModel model, ChannelGroup group, Continuation<?> continuation) {
        this.model = model;
        this.group = group;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(kotlinx.coroutines.CoroutineScope value, Continuation<? super Unit> continuation) {
        List<ChannelGroup> groups = (List<ChannelGroup>) TVViewModel.getChannelGroupsLiveData(model).getValue();
        // indexOf gives -1 for a group that is not among the loaded ones, and max turns that into
        // 0; no loaded groups also gives 0. ChannelGroup does not override equals, so indexOf
        // finds only the same object.
        TVViewModel.getGroupPositionState(model).setValue(groups == null ? 0 : Math.max(0, groups.indexOf(group)));
        TVViewModel.getChannelPositionState(model).setValue(0);
        TVViewModel.getChannelListLiveData(model).postValue(group.getChannels());
        // Passes a copy of the channel list, and no channel data.
        TVViewModel.loadEpgForChannels(model, null, new ArrayList<>(group.getChannels()));
        return Unit.INSTANCE;
    }
}
