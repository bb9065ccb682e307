package tv.evrodor.kartinatv.util.state;

import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.core.ui.viewmodel.BaseViewModel;

/** The paging state's reset as a new load starts: loading (when shown), not empty, no error. */
public final class LoadingStates {
    private LoadingStates() {
    }

    /** Kotlin's defaults form as the view models call it: the third argument is unused. */
    public static void reset$default(BaseViewModel<?, ?> viewModel, boolean showLoading, Object unused, int mask, Object marker) {
        PagingState state = viewModel.getPagingState();
        state.getLoading().postValue(showLoading);
        state.getEmpty().postValue(false);
        state.getError().postValue(null);
    }
}
