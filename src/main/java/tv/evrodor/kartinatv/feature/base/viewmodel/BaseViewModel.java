package tv.evrodor.kartinatv.feature.base.viewmodel;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.provider.common.viewmodel.PromoViewModel;

/**
 * Base of a provider's details view model under the names the Start details use: fetchLogin signs
 * in for the promo and loadForPromo then loads the item, as PromoViewModel does; the related titles
 * (collectRelated, the active tab's items) and the subscriber's favourite titles (their uids).
 */
public abstract class BaseViewModel<L, I, R> extends PromoViewModel<L, I, R> {
    private final MutableStateFlow<List<String>> favorites = StateFlowKt.MutableStateFlow(new ArrayList<>());

    protected BaseViewModel(AppDispatchers dispatchers) {
        super(dispatchers);
    }

    public abstract void loadForPromo(String promoType);

    public abstract Flow<ApiResponse<L>> fetchLogin(String promoType);

    @Override
    public final Flow<ApiResponse<L>> createRequest(String promoType) {
        return fetchLogin(promoType);
    }

    @Override
    public final void handlePromo(String promoType) {
        loadForPromo(promoType);
    }

    public final TabInfo getSelectedTab() {
        return getActiveTab();
    }

    protected final void collectRelated(Flow<? extends List<R>> related) {
        loadTab(related);
    }

    /** Collects the subscriber's favourites as the partner lists them (an answer without data changes nothing). */
    protected final void collectFavorites(Flow<? extends ApiResponse<List<String>>> answer) {
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(answer, (response, continuation) -> {
            if (response.getData() != null) favorites.setValue(new ArrayList<>(response.getData()));
            return Unit.INSTANCE;
        }), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    /** Collects the favourites after a title was added or removed. */
    protected final void collectFavoriteUpdate(Flow<? extends ApiResponse<List<String>>> answer) {
        collectFavorites(answer);
    }

    public final MutableStateFlow<List<String>> getFavorites() {
        return favorites;
    }
}
