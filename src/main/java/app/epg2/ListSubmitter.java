/*
 * Writes each loaded selection into the view model's channelListState with postValue, so it may
 * run on any thread. When values are posted close together, observers may see only the latest.
 */
package app.epg2;

import epg.guide.EpgSelection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ListSubmitter extends Lambda implements Function1 {
    final ChannelListViewModel viewModel;

    ListSubmitter(ChannelListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        invoke((EpgSelection) value);
        return Unit.INSTANCE;
    }

    public final void invoke(EpgSelection list) {
        ChannelListViewModel.getChannelListState(viewModel).postValue(list);
    }
}
