/*
 * Turns one built action list into a stream that runs ActionFilter again each time the main model
 * emits its hidden keys, so the visible actions follow key changes without the items being
 * rebuilt.
 */
package app.epg5;

import kotlin.jvm.functions.Function1;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

// Re-filters the given actions each time the main model emits the keys to hide.
final class EpgActionsMapper implements Function1 {
    final PlaybackMenuViewModel viewModel;

    EpgActionsMapper(PlaybackMenuViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((List) o);
    }

    public final ObservableSource invoke(List actions) {
        Observable hiddenKeys = viewModel.getMainModel().getHiddenActionKeys();
        // One filter is made per action list and reused for every key emission.
        Function1 filter = new ActionFilter(actions);
        return hiddenKeys.map(keys -> (List) filter.invoke(keys));
    }
}
