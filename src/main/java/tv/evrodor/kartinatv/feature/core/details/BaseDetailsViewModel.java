package tv.evrodor.kartinatv.feature.core.details;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.fragment.SeasonEntry;
import tv.evrodor.kartinatv.base.fragment.SeasonItem;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.common.SeasonSelectionListener;
import tv.evrodor.kartinatv.provider.common.viewmodel.PromoViewModel;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of a provider's details view model under the names the obretro details use: loadPromo asks
 * for the provider's service (fetchPromo) and then loads the item (onPromoChanged), as
 * PromoViewModel does; the partner's status (setConfigFlow) and the active tab's items
 * (setEpisodesFlow).
 */
public abstract class BaseDetailsViewModel<S, P, R> extends PromoViewModel<S, P, R> {
    protected BaseDetailsViewModel(Dispatchers dispatchers) {
        super(dispatchers);
    }

    public abstract Flow<ApiResponse<S>> fetchPromo(String promoType);

    public abstract void onPromoChanged(String promoType);

    public abstract void onSeasonChanged(SeasonItem season);

    @Override
    public final Flow<ApiResponse<S>> createRequest(String promoType) {
        return fetchPromo(promoType);
    }

    @Override
    public final void handlePromo(String promoType) {
        onPromoChanged(promoType);
    }

    @Override
    public final void onSeasonSelected(SeasonEntry season) {
        if (season instanceof SeasonItem) onSeasonChanged((SeasonItem) season);
    }

    protected final void loadPromo(String promoType) {
        setPromo(promoType);
    }

    public final TabInfo getCurrentTab() {
        return getActiveTab();
    }

    protected final void setConfigFlow(Flow<? extends ApiResponse<Boolean>> status) {
        collectAvailability(status);
    }

    protected final void setEpisodesFlow(Flow<? extends List<R>> items) {
        loadTab(items);
    }

    protected final void selectSeasonAt(int position, SeasonSelectionListener listener) {
        listener.onSeasonSelected(position);
    }
}
