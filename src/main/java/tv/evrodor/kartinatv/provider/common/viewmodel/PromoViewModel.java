package tv.evrodor.kartinatv.provider.common.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.fragment.SeasonEntry;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.common.ResultState;
import tv.evrodor.kartinatv.common.load.Loader;
import tv.evrodor.kartinatv.common.viewmodel.ViewState;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of a partner provider's details view model: the promo's sign-in (L) comes first, then the
 * item loads (handlePromo); the account (L), the item's availability, the active tab with its
 * items (R) and each tab's result, and the view's progress.
 */
public abstract class PromoViewModel<L, I, R> extends ViewModel implements Loader {
    private final Dispatchers dispatchers;
    private final ViewState viewState = new ViewState();
    private final MutableStateFlow<L> account = StateFlowKt.MutableStateFlow(null);
    private final MutableStateFlow<Boolean> availability = StateFlowKt.MutableStateFlow(null);
    private final MutableStateFlow<List<R>> tabItems = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final MutableStateFlow<Map<Integer, ResultState>> results = StateFlowKt.MutableStateFlow(new HashMap<>());
    private TabInfo activeTab;
    private String promo = "";

    protected PromoViewModel(Dispatchers dispatchers) {
        this.dispatchers = dispatchers;
    }

    public abstract void handlePromo(String promoType);

    public abstract Flow<ApiResponse<L>> createRequest(String promoType);

    public abstract void onSeasonSelected(SeasonEntry season);

    /**
     * Signs in for the promo, then loads the item, whether or not the sign-in answered. The details
     * view models call it from their constructors before their state fields are set, so the chain
     * starts from the main looper's queue, after the constructor, and never inside it.
     */
    protected final void setPromo(String promoType) {
        this.promo = promoType;
        FlowKt.launchIn(FlowKt.onCompletion(FlowKt.flowOn(FlowKt.onEach(createRequest(promoType), (response, continuation) -> {
            if (response.getData() != null) account.setValue(response.getData());
            return Unit.INSTANCE;
        }), dispatchers.getIo()), (collector, error, continuation) -> {
            handlePromo(promoType);
            return Unit.INSTANCE;
        }), CoroutineScopeKt.plus(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getMain()));
    }

    /** Loads the item again. */
    @Override
    public void load(boolean force, Object argument) {
        handlePromo(promo);
    }

    /** Collects the account as the partner reports it. */
    protected final void observeAccount(Flow<? extends ApiResponse<L>> state) {
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(state, (response, continuation) -> {
            if (response.getData() != null) account.setValue(response.getData());
            return Unit.INSTANCE;
        }), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Collects whether the item can be watched. */
    protected final void collectAvailability(Flow<? extends ApiResponse<Boolean>> state) {
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(state, (response, continuation) -> {
            availability.setValue(Boolean.TRUE.equals(response.getData()));
            return Unit.INSTANCE;
        }), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Loads the active tab's items from the flow (a list of R). */
    protected final void loadTab(Flow<? extends List<R>> items) {
        FlowKt.launchIn(FlowKt.onEach(FlowKt.flowOn(items, dispatchers.getIo()), (list, continuation) -> {
            tabItems.setValue(new ArrayList<>(list));
            postResult(activeTab == null ? 0 : activeTab.getTitleRes(), list.isEmpty() ? ResultState.EMPTY : ResultState.SUCCESS);
            return Unit.INSTANCE;
        }), ViewModelKt.getViewModelScope(this));
    }

    /** Records how the tab's load ended. */
    protected final void postResult(int tab, ResultState state) {
        Map<Integer, ResultState> next = new HashMap<>(results.getValue());
        next.put(tab, state);
        results.setValue(next);
    }

    public final Dispatchers getDispatchers() {
        return dispatchers;
    }

    public final ViewState getViewState() {
        return viewState;
    }

    public final TabInfo getActiveTab() {
        return activeTab;
    }

    public final void setActiveTab(TabInfo tab) {
        this.activeTab = tab;
    }

    public final MutableStateFlow<L> getAccount() {
        return account;
    }

    public final MutableStateFlow<Boolean> getAvailability() {
        return availability;
    }

    public final MutableStateFlow<List<R>> getTabItems() {
        return tabItems;
    }

    public final MutableStateFlow<Map<Integer, ResultState>> getResults() {
        return results;
    }
}
