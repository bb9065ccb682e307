package app.epg5;

import Ob.l_2;

import Za.n_2;
import Za.r_2;

import java.util.List;

// Re-filters the given actions each time the main model emits the keys to hide.
final class EpgActionsMapper implements l_2 {
    final PlaybackMenuViewModel viewModel;

    EpgActionsMapper(PlaybackMenuViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object a(Object o) {
        return invoke((List) o);
    }

    public final r_2 invoke(List actions) {
        // Each hidden-key list emitted by the main model is applied to this same actions list.
        n_2 hiddenKeys = viewModel.getMainModel().getHiddenActionKeys();
        l_2 filter = new ActionFilter(actions);
        // The action list is fixed here. Only the set of hidden keys changes between emissions.
        return hiddenKeys.A0(keys -> (List) filter.a(keys));
    }
}
