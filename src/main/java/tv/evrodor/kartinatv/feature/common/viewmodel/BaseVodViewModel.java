package tv.evrodor.kartinatv.feature.common.viewmodel;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.provider.common.viewmodel.PromoViewModel;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of a provider's details view model under the names the catalogue's (Mediateka) details use:
 * setPromoType asks for the provider's service (fetchVodResult) and then loads the item
 * (onPromoChanged), as PromoViewModel does; the marked items (P) and whether the item's details
 * are in (the state).
 */
public abstract class BaseVodViewModel<S, P, R> extends PromoViewModel<S, P, R> {
    private final MutableStateFlow<List<P>> promoItems = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final MutableStateFlow<Boolean> state = StateFlowKt.MutableStateFlow(false);

    protected BaseVodViewModel(Dispatchers dispatchers) {
        super(dispatchers);
    }

    public abstract Flow<ApiResponse<S>> fetchVodResult(String promoType);

    public abstract void onPromoChanged(String promoType);

    @Override
    public final Flow<ApiResponse<S>> createRequest(String promoType) {
        return fetchVodResult(promoType);
    }

    @Override
    public final void handlePromo(String promoType) {
        onPromoChanged(promoType);
    }

    protected final void setPromoType(String promoType) {
        setPromo(promoType);
    }

    public final MutableStateFlow<List<P>> getPromoItems() {
        return promoItems;
    }

    /** Whether the item's details are in. */
    public final MutableStateFlow<Boolean> getMutableState() {
        return state;
    }
}
