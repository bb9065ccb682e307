/*
 * Backs a home screen with two state flows, one for the dashboard blocks and one for the promo
 * items, both starting as empty lists. Construction immediately starts loading the dashboard, the
 * promos, the live TV data and a further promo flow. Each runs on the background dispatcher and is
 * launched in the ViewModel's scope, so all of them stop when that scope is cancelled. Emitted
 * values go to collector objects. The static accessors expose the private state and dispatchers to
 * code that receives the model as an argument. processBlocks clears the block list and then loads
 * blocks concurrently.
 */
package tv.evrodor.kartinatv.home.viewmodel;

import androidx.lifecycle.ViewModelKt;

import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.core.base.BaseViewModel;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.dashboard.data.LoadBlocksFlow;
import tv.evrodor.kartinatv.dashboard.data.LoadDashboardFlow;
import tv.evrodor.kartinatv.dashboard.data.LoadPromoFlow;
import tv.evrodor.kartinatv.dashboard.data.Repository;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;

public final class HomeViewModel extends BaseViewModel {
    private final MutableStateFlow<List<Block>> blocksState;
    private final MutableStateFlow<List<PromoItem>> promosState;
    private final Dispatchers dispatchers;
    private final MediatekaRepository mediatekaRepository;
    private final Repository repository;
    private final TvRepository tvRepository;

    public HomeViewModel(Repository repository, TvRepository tvRepository, MediatekaRepository mediatekaRepository, Dispatchers dispatchers) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(tvRepository, "tvRepository");
        Intrinsics.checkNotNullParameter(mediatekaRepository, "mediatekaRepository");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.repository = repository;
        this.tvRepository = tvRepository;
        this.mediatekaRepository = mediatekaRepository;
        this.dispatchers = dispatchers;
        EmptyList emptyList = EmptyList.INSTANCE;
        // Both flows start empty, so observers always see a list, never null, before any load
        // finishes.
        this.blocksState = StateFlowKt.<List<Block>>MutableStateFlow(emptyList);
        this.promosState = StateFlowKt.<List<PromoItem>>MutableStateFlow(emptyList);
        // Runs at construction, so loading begins as soon as the ViewModel exists.
        loadDashboard(true);
        loadPromos$default(this, null, 1);
        FlowKt.launchIn(FlowKt.flowOn(tvRepository.load(true), dispatchers.background()), ViewModelKt.getViewModelScope(this));
        // Errors from this promo flow go to a handler created with its own label; nothing here
        // collects its values into state.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onStart(FlowErrors.catching(FlowKt.flow(new LoadPromoFlow(null, null, repository)), new LoadingErrorHandler("loadIviGeo", null)), new ErrorPolicy(true, null)), dispatchers.background()), ViewModelKt.getViewModelScope(this));
    }

    public static final Dispatchers getDispatchers(HomeViewModel model) {
        return model.dispatchers;
    }

    public static final MutableStateFlow getBlocksState(HomeViewModel model) {
        return model.blocksState;
    }

    public static final MutableStateFlow getPromosState(HomeViewModel model) {
        return model.promosState;
    }

    // Only the default (empty) promo type is loaded; the passed type is not used.
    public static void loadPromos$default(HomeViewModel model, String promoType, int mask) {
        // Mask bit 0 selects the empty-string type, as in the constructor's call with mask 1.
        String type = (mask & 1) != 0 ? "" : null;
        Objects.requireNonNull(model);
        Intrinsics.checkNotNullParameter(type, "promoType");
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(model.mediatekaRepository.getPromos(type), new PromosCollector(model, null)), model.dispatchers.background()), ViewModelKt.getViewModelScope(model));
    }

    public final MutableStateFlow<List<Block>> getBlocks() {
        return this.blocksState;
    }

    public final MutableStateFlow<List<PromoItem>> getPromos() {
        return this.promosState;
    }

    public final void loadDashboard(boolean refresh) {
        Repository repo = this.repository;
        Objects.requireNonNull(repo);
        // The source flow is wrapped for errors first, and onEach after it passes each emitted
        // value, together with refresh, to DashboardCollector.
        Flow dashboardFlow = FlowKt.flow(new LoadDashboardFlow(null, null, repo));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadDashboard", null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(FlowKt.onStart(FlowErrors.catching(dashboardFlow, errorHandler), new ErrorPolicy(true, null)), new DashboardCollector(this, refresh, null)), this.dispatchers.background()), ViewModelKt.getViewModelScope(this));
    }

    public final void togglePromo(BlockItem item, boolean enabled, String promoType) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        // Emissions of the repository toggle flow go to TogglePromoCollector; the call returns at
        // once while the toggle runs in the background.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(this.mediatekaRepository.togglePromo(item, enabled, promoType), new TogglePromoCollector(this, null)), this.dispatchers.background()), ViewModelKt.getViewModelScope(this));
    }

    public static final void processBlocks(HomeViewModel model, List blocks) {
        // Clearing first drops blocks from an earlier load before the new ones arrive.
        model.blocksState.setValue(EmptyList.INSTANCE);
        Repository repo = model.repository;
        Objects.requireNonNull(repo);
        Intrinsics.checkNotNullParameter(blocks, "blocks");
        int size = blocks.size();
        // Concurrency is the block count clamped to 1..10: 3 blocks load 3 at a time, 25 load 10
        // at a time, and an empty list still gets 1.
        Flow blocksFlow = FlowKt.flatMapMerge(FlowKt.asFlow(blocks), Math.min(10, Math.max(1, size)), new LoadBlocksFlow(repo, "loadDashboardBlocks", true, blocks, null, repo));
        // onCompletion runs BlocksErrorCollector when the merged flow ends, whether it completes
        // normally or fails.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(FlowKt.onEach(blocksFlow, new BlocksCollector(model, null)), new BlocksErrorCollector(model, null)), model.dispatchers.background()), ViewModelKt.getViewModelScope(model));
    }
}
