/*
 * Handles the result of loading a channel's guide. A failure is reported through the paging state.
 * A loaded guide is stored as the channel info, then handed with the channel data to the view
 * model to be shown.
 */
package tv.evrodor.kartinatv.tv.viewmodel;

import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.tv.dto.ChannelData;
import tv.evrodor.kartinatv.tv.dto.ChannelInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** Keeps a channel's loaded guide and shows it at the programme that runs now (or the failure). */
final class EpgLoader implements Function2<ApiResponse<ChannelInfo>, Continuation<? super Unit>, Object> {
    private final TVViewModel model;
    private final ChannelData channelData;

    EpgLoader(TVViewModel model, ChannelData channelData, Continuation<?> continuation) {
        this.model = model;
        this.channelData = channelData;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<ChannelInfo> value, Continuation<? super Unit> continuation) {
        // Success is decided by the data alone, so a response with no data is a failure even when
        // its error is null. In that case the message is the text "null", because String.valueOf
        // turns a null into it.
        if (value.getData() == null) {
            TVViewModel.notifyError(model, String.valueOf(value.getError() == null ? null : value.getError().getMessage()), TVViewModel.getPagingState(model));
        } else {
            // The stored guide is the one EpgAtTimeLoader and SeekToTimeCollector search later for
            // a time.
            TVViewModel.getChannelInfoLiveData(model).postValue(value.getData());
            TVViewModel.requestChannelEpg(model, channelData, value.getData());
        }
        return Unit.INSTANCE;
    }
}
