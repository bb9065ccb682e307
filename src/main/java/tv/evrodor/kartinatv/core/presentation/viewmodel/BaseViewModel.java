package tv.evrodor.kartinatv.core.presentation.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of the VOD providers' list view models: start asks for the provider's service (S) and then
 * loads the content; the marked items (P), the list's paging state and its running load.
 */
public abstract class BaseViewModel<S, P> extends ViewModel {
    private final Dispatchers dispatchers;
    private final PagingState pagingState = new PagingState();
    private final MutableStateFlow<List<P>> promoItems = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final MutableStateFlow<S> service = StateFlowKt.MutableStateFlow(null);
    private Job loadJob;

    protected BaseViewModel(Dispatchers dispatchers) {
        this.dispatchers = dispatchers;
    }

    public abstract Flow<ApiResponse<S>> requestService(String promoType);

    public abstract void loadContent(String promoType);

    /** Loads the service, then the content; the content loads whether or not the service answered. */
    protected final void start(String promoType) {
        pagingState.getLoading().postValue(true);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(requestService(promoType), (response, continuation) -> {
            if (response.getData() != null) service.setValue(response.getData());
            return kotlin.Unit.INSTANCE;
        }), dispatchers.getBackground()), ViewModelKt.getViewModelScope(this));
        loadContent(promoType);
    }

    public final Dispatchers getDispatchers() {
        return dispatchers;
    }

    public final PagingState getPagingState() {
        return pagingState;
    }

    public final MutableStateFlow<List<P>> getPromoItems() {
        return promoItems;
    }

    /** The provider's service, once it answered. */
    public final MutableStateFlow<S> getService() {
        return service;
    }

    public final Job getLoadJob() {
        return loadJob;
    }

    public final void setLoadJob(Job job) {
        this.loadJob = job;
    }

    /** A new load starts: the list shows loading, not empty, no error. */
    public final void resetState() {
        pagingState.getLoading().postValue(true);
        pagingState.getEmpty().postValue(false);
        pagingState.getError().postValue(null);
    }
}
