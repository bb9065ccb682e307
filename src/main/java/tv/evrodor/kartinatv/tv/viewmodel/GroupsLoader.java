/*
 * Handles a loaded list of channel groups through showGroups, which ReloadGroupsCollector also
 * calls. On failure it reports the error on both paging states. On success it posts the groups,
 * marks whether the list is empty and ends loading on both states. It then picks the group at the
 * kept position, which selectGroup goes on to list.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import java.util.ArrayList;

import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.tv.dto.ChannelGroup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Shows the channel groups as loaded (or the failure) and picks the group at the kept position. */
final class GroupsLoader implements Function2<ApiResponse<ArrayList<ChannelGroup>>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final boolean showProgress;

    GroupsLoader(TVViewModel model, boolean showProgress, Continuation<?> continuation) {
        this.model = model;
        this.showProgress = showProgress;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<ArrayList<ChannelGroup>> value, Continuation<? super Unit> continuation) {
        showGroups(model, value);
        return Unit.INSTANCE;
    }

    /** The groups (or the failure) shown, both paging states done, and the group at the kept position picked. */
    @SuppressWarnings("unchecked")
    static void showGroups(TVViewModel model, ApiResponse<ArrayList<ChannelGroup>> response) {
        if (response.getData() == null) {
            // A response without data counts as failed. A missing error gives the message text
            // "null".
            String message = String.valueOf(response.getError() == null ? null : response.getError().getMessage());
            TVViewModel.notifyError(model, message, TVViewModel.getPagingState(model));
            TVViewModel.notifyError(model, message, model.getDefaultPagingState());
            return;
        }
        ArrayList<ChannelGroup> groups = response.getData();
        TVViewModel.getChannelGroupsLiveData(model).postValue(groups);
        // Emptiness is reported only on the screen's own paging state, while loading ends on both
        // states.
        TVViewModel.notifyEmpty(model, groups.isEmpty(), TVViewModel.getPagingState(model));
        TVViewModel.notifyLoading(model, false, TVViewModel.getPagingState(model));
        TVViewModel.notifyLoading(model, false, model.getDefaultPagingState());
        // With no groups nothing is picked, and the channel list keeps whatever it showed before.
        if (groups.isEmpty()) return;
        // The kept position is clamped to the list. With 3 groups, a kept 5 picks index 2 and a
        // kept -1 picks index 0, so a list that has shrunk still yields a group.
        int position = Math.min(groups.size() - 1, Math.max(0, ((Integer) TVViewModel.getGroupPositionState(model).getValue())));
        model.selectGroup(groups.get(position));
    }
}
