/*
 * Error callback of a channel list load that stops the player of the bound main view model. It
 * runs through doOnError, so the error still travels downstream. If no main view model is bound,
 * it throws UninitializedPropertyAccessException instead.
 */
package app.epg2;

import app.epg.viewmodel.EpgViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RefreshErrorNotifier extends Lambda implements Function1 {
    final ChannelListViewModel viewModel;

    RefreshErrorNotifier(ChannelListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable throwable) {
        EpgViewModel model = ChannelListViewModel.getMainViewModel(viewModel);
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            model = null;
        }
        model.stopPlayer();
    }
}
