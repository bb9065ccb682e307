/*
 * Runs when the favourites' loading flow completes and marks the load finished: the filter state's
 * loading flag is set, and the progress indicator is hidden. The items already gathered by
 * OnResultsLoaded are left as they are. The cause is not looked at, so a load that fails ends the
 * same way.
 */
package tv.evrodor.kartinatv.menu.fragment.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.base.view.state.ProgressState;
import tv.evrodor.kartinatv.content.search.filter.LoadingState;

/** Once every type has answered: the list is loaded and its progress hidden. */
final class OnLoadingFinished implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    private final FavoritesViewModel model;

    OnLoadingFinished(FavoritesViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable cause, Continuation<? super Unit> continuation) {
        // The loading state is set directly on the calling thread, unlike the progress indicator
        // below.
        FavoritesViewModel.access$getFilterState$p(model).getLoadingState().setValue(new LoadingState(true));
        // postValue hands the hide to the main thread, so this line may run off it.
        model.getViewState().getProgress().postValue(new ProgressState(false));
        return Unit.INSTANCE;
    }
}
