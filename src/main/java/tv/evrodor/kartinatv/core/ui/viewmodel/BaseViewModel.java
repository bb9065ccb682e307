package tv.evrodor.kartinatv.core.ui.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of a partner provider's list view model: the promo's sign-in (L) comes first, then the
 * content loads (onPromoTypeChanged); the list's paging state, its running load, the partner's
 * base state and a page of items (I).
 */
public abstract class BaseViewModel<L, I> extends ViewModel {
    private final Dispatchers dispatchers;
    private final PagingState pagingState = new PagingState();
    private final MutableStateFlow<L> login = StateFlowKt.MutableStateFlow(null);
    private final MutableStateFlow<ApiResponse<?>> baseState = StateFlowKt.MutableStateFlow(null);
    private final MutableStateFlow<List<I>> items = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private Job loadingJob;

    protected BaseViewModel(Dispatchers dispatchers) {
        this.dispatchers = dispatchers;
    }

    public abstract void onPromoTypeChanged(String promoType);

    public abstract Flow<ApiResponse<L>> fetchLogin(String promoType);

    /** Signs in for the promo, then loads the content, whether or not the sign-in answered. */
    protected final void initPromo(String promoType) {
        Flow<ApiResponse<L>> signIn = FlowKt.onEach(fetchLogin(promoType), (response, continuation) -> {
            if (response.getData() != null) login.setValue(response.getData());
            return Unit.INSTANCE;
        });
        // Started from the main thread's queue, not at once: subclasses call this before their fields are set.
        FlowKt.launchIn(FlowKt.onCompletion(FlowKt.flowOn(signIn, dispatchers.getIo()), (collector, error, continuation) -> {
            onPromoTypeChanged(promoType);
            return Unit.INSTANCE;
        }), kotlinx.coroutines.CoroutineScopeKt.plus(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getMain()));
    }

    /** Collects the partner's base state (whether it answers). */
    protected final void setBaseState(Flow<? extends ApiResponse<?>> state) {
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(state, (response, continuation) -> {
            baseState.setValue(response);
            return Unit.INSTANCE;
        }), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Collects a page of items. */
    protected final void collectItems(Flow<? extends List<I>> page) {
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(page, (list, continuation) -> {
            items.setValue(new ArrayList<>(list));
            return Unit.INSTANCE;
        }), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Sends a change of an item (its mark) and collects the answer. */
    protected final void collectContentFlag(Flow<?> change) {
        FlowKt.launchIn(FlowKt.flowOn(change, dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Stops the running load, if any. */
    protected final void cancelLoading() {
        if (loadingJob != null) loadingJob.cancel((java.util.concurrent.CancellationException) null);
    }

    public final Dispatchers getDispatchers() {
        return dispatchers;
    }

    public final PagingState getPagingState() {
        return pagingState;
    }

    public final MutableStateFlow<L> getLogin() {
        return login;
    }

    public final MutableStateFlow<ApiResponse<?>> getBaseState() {
        return baseState;
    }

    public final MutableStateFlow<List<I>> getItems() {
        return items;
    }

    public final Job getLoadingJob() {
        return loadingJob;
    }

    public final void setLoadingJob(Job job) {
        this.loadingJob = job;
    }
}
