/*
 * Handles a reloaded guide. When it has data, the guide is both stored as the channel info and
 * posted as the shown guide. The guide position and the current programme are left as they are.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Replaces the shown guide by the reloaded one, keeping the positions (a failure keeps the old guide). */
final class EpgRefresher implements Function2<ApiResponse<ChannelInfo>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;

    EpgRefresher(TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<ChannelInfo> value, Continuation<? super Unit> continuation) {
        // A failed reload is dropped with no error posted, so the earlier guide stays both stored
        // and shown.
        if (value.getData() != null) {
            TVViewModel.getChannelInfoLiveData(model).postValue(value.getData());
            TVViewModel.getEpgInfoLiveData(model).postValue(value.getData());
        }
        return Unit.INSTANCE;
    }
}
