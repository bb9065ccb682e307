/*
 * Loads and holds the data for a media library screen: the category list, the chosen category as
 * an Event, the collection blocks for a category, and promo items. The constructor reads the
 * "promo" key from SavedStateHandle and hands it to the inherited start, and loadContent then
 * requests categories and promo items. Each load builds a Flow, attaches a collector object that
 * receives this view model, shifts the upstream work onto the background dispatcher with flowOn,
 * and launches in viewModelScope, so every job ends when the view model is cleared. Only
 * loadBlocks keeps its job, so that a new block load cancels the one before it.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.evrodor.kartinatv.base.dto.VodService;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.core.data.repository.BlocksSource;
import tv.evrodor.kartinatv.core.data.repository.CategoryCollectionsRequest;
import tv.evrodor.kartinatv.core.data.repository.MediatekaCategoriesRequest;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.core.presentation.viewmodel.BaseViewModel;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class MediatekaViewModel extends BaseViewModel<VodService, PromoItem> {
    private final MediatekaRepository repository;
    private final SavedStateHandle savedStateHandle;
    private final String promo;
    private final MutableStateFlow<List<MediatekaCategory>> mutableCategories;
    /**
     * Points at the same object as mutableCategories, so the two names always hold the same value.
     */
    private final MutableStateFlow<List<MediatekaCategory>> categories;
    /**
     * Holds Event(null) until a category is chosen, and refresh and selectCategory read that null
     * as "nothing selected".
     */
    private final MutableStateFlow<Event<MediatekaCategory>> mutableSelectedCategory;
    private final MutableStateFlow<Event<MediatekaCategory>> selectedCategory;
    /**
     * Replaced by a fresh empty list at the start of every loadBlocks call.
     */
    private final MutableStateFlow<ArrayList<Block>> mutableBlocks;
    private final MutableStateFlow<ArrayList<Block>> blocks;

    public MediatekaViewModel(MediatekaRepository repository, SavedStateHandle savedStateHandle,
            Dispatchers dispatchers) {
        super(dispatchers);
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        String savedPromo = savedStateHandle.get("promo");
        // A missing "promo" key becomes the empty string, so every repository call made with promo
        // gets a non-null value.
        this.promo = savedPromo == null ? "" : savedPromo;
        this.mutableCategories = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.categories = this.mutableCategories;
        this.mutableSelectedCategory = StateFlowKt.MutableStateFlow(new Event<>(null));
        this.selectedCategory = this.mutableSelectedCategory;
        this.mutableBlocks = StateFlowKt.MutableStateFlow(new ArrayList<>());
        this.blocks = this.mutableBlocks;
        // Runs last, after every state flow is assigned, so any load that start triggers finds
        // those fields already set.
        start(promo);
    }

    /**
     * Builds the category request for the stored promo, wraps it with a LoadingErrorHandler tagged
     * "loadMediatekaCategories", adds an ErrorPolicy step through onStart, and gives each emission
     * to a CategoriesCollector that carries showLoading.
     */
    private final void loadCategories(boolean showLoading) {
        MediatekaRepository repository = this.repository;
        String promo = this.promo;
        Flow categoriesFlow = FlowKt.flow(new MediatekaCategoriesRequest(null, null, repository, promo));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadMediatekaCategories", null);
        Flow handledFlow = FlowErrors.catching(categoriesFlow, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow guardedFlow = FlowKt.onStart(handledFlow, errorPolicy);
        CategoriesCollector collector = new CategoriesCollector(this, showLoading, null);
        // flowOn applies to every operator before it, the onEach collector included, so both the
        // request and the collector run on the background dispatcher; the job that launchIn
        // returns is not kept.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(guardedFlow, collector), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Uses the same pipeline as loadCategories for one category's collections; because the job is
     * dropped, repeated calls run side by side and are not cancelled by later ones.
     */
    private final void loadCategoryCollections(boolean showLoading, MediatekaCategory mediatekaCategory) {
        MediatekaRepository repository = this.repository;
        Flow collectionsFlow = FlowKt.flow(new CategoryCollectionsRequest(null, null, repository, mediatekaCategory));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadCategoryCollections", null);
        Flow handledFlow = FlowErrors.catching(collectionsFlow, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow guardedFlow = FlowKt.onStart(handledFlow, errorPolicy);
        CollectionsCollector collector = new CollectionsCollector(this, showLoading, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(guardedFlow, collector), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Called from loadContent and from every refresh; each emitted list goes to a
     * PromoItemsCollector.
     */
    public final void loadPromoItems() {
        Flow<List<PromoItem>> promoItems = repository.loadPromoItems(promo);
        PromoItemsCollector collector = new PromoItemsCollector(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(promoItems, collector), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    @Override
    public Flow<ApiResponse<VodService>> requestService(String promoType) {
        // Passes on the promoType argument, not the stored promo.
        return this.repository.loadService(promoType);
    }

    @Override
    public void loadContent(String promoType) {
        loadCategories(true);
        loadPromoItems();
    }

    public final MutableStateFlow<ArrayList<Block>> getBlockList() {
        // Returns the mutable flow itself, so a caller can set its value directly.
        return this.blocks;
    }

    public final MutableStateFlow<List<MediatekaCategory>> getCategoryList() {
        return this.categories;
    }

    public final MutableStateFlow<Event<MediatekaCategory>> getSelectedCategory() {
        return this.selectedCategory;
    }

    public final void openCategory(MediatekaCategory mediatekaCategory) {
        // Loads without the loading indicator.
        loadCategoryCollections(false, mediatekaCategory);
    }

    /**
     * Picks what to reload in this order: the selected category, then whatever CollectionsKt.firstOrNull returns
     * for the current category list, then the whole category list if both are null. Promo items
     * are reloaded in every case.
     */
    public final void refresh(boolean showLoading) {
        loadPromoItems();
        MediatekaCategory mediatekaCategory = this.mutableSelectedCategory.getValue().getContent();
        if (mediatekaCategory == null) {
            // firstOrNull yields null for an empty list, so with nothing selected and no
            // categories yet, control falls through to loadCategories.
            mediatekaCategory = CollectionsKt.firstOrNull(this.mutableCategories.getValue());
        }
        if (mediatekaCategory == null) {
            loadCategories(showLoading);
            return;
        }
        loadCategoryCollections(showLoading, mediatekaCategory);
    }

    public final void selectCategory(MediatekaCategory mediatekaCategory) {
        // When nothing is selected, a placeholder with id 0 and the AllGenres title stands in for
        // the comparison. For example, with no selection and blocks loaded, choosing id 0 is
        // ignored; with the blocks empty, the same choice is published.
        MediatekaCategory currentCategory = this.mutableSelectedCategory.getValue().getContent();
        if (currentCategory == null) {
            String title = AllGenres.getTitle();
            currentCategory = new MediatekaCategory(0, title, "");
        }
        // Reselecting the current category is ignored while its blocks are loaded
        if (mediatekaCategory.getId() == currentCategory.getId() && !this.mutableBlocks.getValue().isEmpty()) {
            return;
        }
        // Each selection is wrapped in a new Event before it is published.
        this.mutableSelectedCategory.setValue(new Event<>(mediatekaCategory));
    }

    public final void updateBlockItem(BlockItem blockItem, boolean enabled) {
        // Sends the item's new enabled flag together with the stored promo, and each resulting
        // promo list goes to a BlockItemUpdater.
        Flow<List<PromoItem>> promoItems = repository.updateBlockItem(blockItem, enabled, promo);
        BlockItemUpdater updater = new BlockItemUpdater(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(promoItems, updater), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Empties the blocks and cancels any previous load job before a new job replaces
     * it through setLoadJob.
     */
    public static final void loadBlocks(MediatekaViewModel mediatekaViewModel, List list) {
        // resetState is inherited; it runs before the blocks are cleared and the old job is
        // cancelled.
        mediatekaViewModel.resetState();
        mediatekaViewModel.mutableBlocks.setValue(new ArrayList<>());
        Job loadJob = mediatekaViewModel.getLoadJob();
        if (loadJob != null) {
            // Cancelling with no cause stops the previous load, so results from an older list
            // cannot land in the newly cleared blocks.
            loadJob.cancel((java.util.concurrent.CancellationException) null);
        }
        MediatekaRepository repository = mediatekaViewModel.repository;
        int size = list.size();
        // Blocks are loaded in parallel, at most 10 at a time
        Flow blocksFlow = FlowKt.flatMapMerge(FlowKt.asFlow(list), Math.min(10, Math.max(1, size)),
                new BlocksSource(repository, "loadBlocks", true, list, null, repository));
        BlocksCollector collector = new BlocksCollector(mediatekaViewModel, null);
        Flow collectedFlow = FlowKt.onEach(blocksFlow, collector);
        // The onCompletion handler runs whether the flow finishes, fails or is cancelled.
        BlocksFlowHandler flowHandler = new BlocksFlowHandler(mediatekaViewModel, null);
        // The job is stored so the next loadBlocks call can cancel it.
        mediatekaViewModel.setLoadJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(collectedFlow, flowHandler),
                mediatekaViewModel.getDispatchers().getBackground()), ViewModelKt.getViewModelScope(mediatekaViewModel)));
    }

    /**
     * These static accessors give code that holds a view model reference access to its private
     * state and to loadCategoryCollections.
     */
    public static final MutableStateFlow blocksOf(MediatekaViewModel mediatekaViewModel) {
        return mediatekaViewModel.mutableBlocks;
    }

    public static final MutableStateFlow categoriesOf(MediatekaViewModel mediatekaViewModel) {
        return mediatekaViewModel.mutableCategories;
    }

    public static final PagingState pagingStateOf(MediatekaViewModel mediatekaViewModel) {
        return mediatekaViewModel.getPagingState();
    }

    public static final MutableStateFlow promoItemsOf(MediatekaViewModel mediatekaViewModel) {
        return mediatekaViewModel.getPromoItems();
    }

    public static final void loadCategoryCollectionsOf(MediatekaViewModel mediatekaViewModel, boolean showLoading,
            MediatekaCategory mediatekaCategory) {
        mediatekaViewModel.loadCategoryCollections(showLoading, mediatekaCategory);
    }
}
