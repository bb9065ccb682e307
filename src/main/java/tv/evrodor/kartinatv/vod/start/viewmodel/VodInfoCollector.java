package tv.evrodor.kartinatv.vod.start.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;

/** Takes a title's details as they load (forced or not, the loaded details replace the shown ones). */
final class VodInfoCollector implements Function2<StartVodInfo, Continuation<? super Unit>, Object> {
    private final StartDetailsViewModel viewModel;

    VodInfoCollector(StartDetailsViewModel viewModel, boolean forceReload, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(StartVodInfo info, Continuation<? super Unit> continuation) {
        StartDetailsViewModel.accessVodInfoLive(viewModel).setValue(info);
        return Unit.INSTANCE;
    }
}
