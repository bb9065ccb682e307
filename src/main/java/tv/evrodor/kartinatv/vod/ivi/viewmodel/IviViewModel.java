/*
 * Holds the state of the ivi catalogue screen: the category list, the selected category and the
 * list of loaded VOD item resources. Loads run as flows on the IO dispatcher and are collected in
 * viewModelScope. Category selection leads to one of two paths. Category id 0 (or no selection)
 * loads slider blocks for every category. Any other id loads that category's collections. Only one
 * item load runs at a time: each item load cancels the Job stored through setLoadingJob and stores
 * its own.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;

import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.core.data.ivi.CategoriesSource;
import tv.evrodor.kartinatv.core.data.ivi.CategoriesWithCollectionsSource;
import tv.evrodor.kartinatv.core.data.ivi.CollectionBlocksSource;
import tv.evrodor.kartinatv.core.data.ivi.CollectionsSource;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;
import tv.evrodor.kartinatv.core.data.ivi.SliderBlocksSource;
import tv.evrodor.kartinatv.core.ui.viewmodel.BaseViewModel;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.util.state.LoadingStates;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviLogin;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.flow.Flow;

public final class IviViewModel extends BaseViewModel<IviLogin, IviVodItem> {
    private final IviRepository repository;
    private final SavedStateHandle savedStateHandle;
    private final String promo;
    /**
     * Accumulates the item resources for the current load; each block load first resets it to a
     * new empty list.
     */
    private final MutableStateFlow<ArrayList<Resource<IviVodItem>>> vodItems;
    private final MutableStateFlow<ArrayList<Resource<IviVodItem>>> visibleVodItems;
    private final MutableStateFlow<List<IviCategory>> categories;
    private final MutableStateFlow<List<IviCategory>> emptyCategories;
    private final MutableStateFlow<List<IviCategory>> categoryList;
    private final MutableStateFlow<Event<IviCategory>> selectedCategory;
    private final MutableStateFlow<Event<IviCategory>> selectedCategoryState;

    public IviViewModel(IviRepository iviRepository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        super(dispatchers);
        Intrinsics.checkNotNullParameter(iviRepository, "repository");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.repository = iviRepository;
        this.savedStateHandle = savedStateHandle;
        this.vodItems = StateFlowKt.MutableStateFlow(new ArrayList());
        // The same flow object as vodItems, exposed to the view under a second name.
        this.visibleVodItems = this.vodItems;
        String savedPromo = (String) savedStateHandle.get("promo");
        // A missing "promo" entry in the saved state becomes the empty string, so promo is never
        // null.
        String promoValue = savedPromo == null ? "" : savedPromo;
        this.promo = promoValue;
        initPromo(promoValue);
        EmptyList emptyList = EmptyList.INSTANCE;
        this.categories = StateFlowKt.MutableStateFlow(emptyList);
        this.emptyCategories = StateFlowKt.MutableStateFlow(emptyList);
        // Aliases emptyCategories, so getCategoryList and getCategoryListState return one flow.
        this.categoryList = this.emptyCategories;
        // Starts with an Event holding null; readers treat a null content as the main category
        // with id 0.
        this.selectedCategory = StateFlowKt.MutableStateFlow(new Event(null));
        this.selectedCategoryState = this.selectedCategory;
    }

    public final void reloadSliderBlocks() {
        loadSliderBlocks(true, (List) this.categories.getValue());
    }

    /**
     * Loads a given list of blocks, replacing the item list and any running item load.
     */
    final Object loadCollectionBlocks(List blocks) {
        cancelLoading();
        Job loadingJob = getLoadingJob();
        if (loadingJob != null) {
            loadingJob.cancel((java.util.concurrent.CancellationException) null);
        }
        // Clears the items before new blocks arrive, so results from the cancelled load are not
        // mixed in.
        this.vodItems.setValue(new ArrayList());
        IviRepository iviRepository = this.repository;
        Objects.requireNonNull(iviRepository);
        Intrinsics.checkNotNullParameter(blocks, "blocks");
        // Blocks are loaded concurrently, at most 10 at a time
        Flow blocksFlow = FlowKt.flatMapMerge(FlowKt.asFlow(blocks), Math.min(10, Math.max(1, blocks.size())), new CollectionBlocksSource(iviRepository, "loadCollectionBlocks", true, blocks, null, iviRepository));
        CollectionBlocksResult collectionBlocksResult = new CollectionBlocksResult(this, null);
        // Storing the launched Job lets the next item load cancel this one.
        setLoadingJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(blocksFlow, collectionBlocksResult), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this)));
        return Unit.INSTANCE;
    }

    /**
     * Public static accessors give outside callers the private flows and paging state.
     */
    public static final MutableStateFlow getVodItemsState(IviViewModel iviViewModel) {
        return iviViewModel.vodItems;
    }

    public static final MutableStateFlow getCategoriesState(IviViewModel iviViewModel) {
        return iviViewModel.categories;
    }

    public static final MutableStateFlow getCategoryListState(IviViewModel iviViewModel) {
        return iviViewModel.emptyCategories;
    }

    public static final PagingState getBaseViewState(IviViewModel iviViewModel) {
        return iviViewModel.getPagingState();
    }

    public static final void reloadSliderBlocksFor(IviViewModel iviViewModel, boolean force, List categories) {
        iviViewModel.loadSliderBlocks(force, categories);
    }

    @Override
    public void onPromoTypeChanged(String promoType) {
        // promoType is only null-checked. Each of the three loads is started again whatever its
        // value.
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        loadCategories(true);
        loadCategoriesWithCollections();
        loadBaseState();
    }

    public final MutableStateFlow<ArrayList<Resource<IviVodItem>>> getVisibleVodItems() {
        return this.visibleVodItems;
    }

    public final MutableStateFlow<List<IviCategory>> getCategoryList() {
        return this.categoryList;
    }

    public final MutableStateFlow<Event<IviCategory>> getSelectedCategoryState() {
        return this.selectedCategoryState;
    }

    public final void loadCategoryCollections(IviCategory iviCategory) {
        Intrinsics.checkNotNullParameter(iviCategory, "category");
        loadCollections(true, iviCategory);
    }

    public final void loadItemsPage(int category, boolean reload, boolean append) {
        // The repository takes append before reload, which is the reverse of this method's
        // parameter order.
        collectItems(this.repository.getVodItems(category, append, reload));
    }

    public final void loadBaseState() {
        setBaseState(this.repository.getBaseState());
    }

    /**
     * Always reloads the base state. When no categories are loaded yet, it fetches them and the
     * categories with collections instead of loading items.
     */
    public final void refresh(boolean force) {
        loadBaseState();
        List<IviCategory> categoryValues = this.categories.getValue();
        if (categoryValues == null || categoryValues.isEmpty()) {
            loadCategories(force);
            loadCategoriesWithCollections();
            return;
        }
        IviCategory collectionsCategory;
        IviCategory selected = (IviCategory) this.selectedCategory.getValue().getContent();
        if (selected == null) {
            // The default main category has id 0, so no selection behaves the same as selecting
            // the main category.
            selected = new IviCategory(0, AllGenres.getMainTitle(), null, null, 12);
        }
        if (selected.getId() == 0) {
            collectionsCategory = null;
        } else {
            collectionsCategory = selected;
        }
        // With id 0 the slider blocks for all loaded categories are loaded. With any other id, for
        // example 7, only that category's collections are loaded.
        if (collectionsCategory == null) {
            loadSliderBlocks(force, categoryValues);
        } else {
            loadCollections(force, collectionsCategory);
        }
    }

    public final void selectCategory(IviCategory iviCategory) {
        Intrinsics.checkNotNullParameter(iviCategory, "category");
        IviCategory current = (IviCategory) this.selectedCategory.getValue().getContent();
        if (current == null) {
            current = new IviCategory(0, AllGenres.getMainTitle(), null, null, 12);
        }
        // A new Event is emitted only for a different id, or when no items are loaded. Reselecting
        // id 7 while its items are showing emits nothing. Reselecting it with an empty list emits
        // again so the items can reload.
        if (iviCategory.getId() != current.getId() || ((Collection) this.vodItems.getValue()).isEmpty()) {
            this.selectedCategory.setValue(new Event(iviCategory));
        }
    }

    private final void loadCategories(boolean force) {
        IviRepository iviRepository = this.repository;
        Objects.requireNonNull(iviRepository);
        // The LoadingErrorHandler label names the load that failed. The categories Job is not
        // stored, so item loads never cancel it.
        Flow categoriesFlow = FlowKt.onStart(FlowErrors.catching(FlowKt.flow(new CategoriesSource(null, null, iviRepository)), new LoadingErrorHandler("loadIviCategories", null)), new ErrorPolicy(true, null));
        CategoriesLoader categoriesLoader = new CategoriesLoader(this, force, null);
        // flowOn moves the upstream work to IO. launchIn ties collection to viewModelScope, so it
        // stops when the ViewModel is cleared.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(categoriesFlow, categoriesLoader), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    private final void loadCategoriesWithCollections() {
        IviRepository iviRepository = this.repository;
        Objects.requireNonNull(iviRepository);
        Flow categoriesFlow = FlowKt.onStart(FlowErrors.catching(FlowKt.flow(new CategoriesWithCollectionsSource(null, null, iviRepository)), new LoadingErrorHandler("loadCategoriesWithCollections", null)), new ErrorPolicy(true, null));
        CategoriesWithCollectionsLoader categoriesWithCollectionsLoader = new CategoriesWithCollectionsLoader(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(categoriesFlow, categoriesWithCollectionsLoader), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    private final void loadCollections(boolean force, IviCategory iviCategory) {
        // Unlike the slider path, this path neither calls cancelLoading nor clears vodItems before
        // the new collections arrive.
        Job loadingJob = getLoadingJob();
        if (loadingJob != null) {
            loadingJob.cancel((java.util.concurrent.CancellationException) null);
        }
        IviRepository iviRepository = this.repository;
        Objects.requireNonNull(iviRepository);
        Intrinsics.checkNotNullParameter(iviCategory, "category");
        // The error label appends the category's string form, so logged failures show which
        // category failed.
        Flow collectionsFlow = FlowKt.onStart(FlowErrors.catching(FlowKt.flow(new CollectionsSource(null, null, iviRepository, iviCategory)), new LoadingErrorHandler(Intrinsics.stringPlus("loadIviCollections, category:", iviCategory), null)), new ErrorPolicy(true, null));
        CollectionsLoader collectionsLoader = new CollectionsLoader(this, force, null);
        setLoadingJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(collectionsFlow, collectionsLoader), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this)));
    }

    private final void loadSliderBlocks(boolean force, List<IviCategory> categories) {
        cancelLoading();
        LoadingStates.reset$default(this, force, null, 2, null);
        this.vodItems.setValue(new ArrayList());
        Job loadingJob = getLoadingJob();
        if (loadingJob != null) {
            loadingJob.cancel((java.util.concurrent.CancellationException) null);
        }
        IviRepository iviRepository = this.repository;
        Objects.requireNonNull(iviRepository);
        Intrinsics.checkNotNullParameter(categories, "list");
        // Pseudo-categories shown ahead of the real ones
        ArrayList blocks = new ArrayList();
        // Ids -4 and -3 mark the slider block and the all-genres block. Both are placed ahead of
        // the real categories.
        blocks.add(new IviCategory(-4, "slider", null, null, 12));
        blocks.add(new IviCategory(-3, AllGenres.getTitle(), null, null, 12));
        blocks.addAll(categories);
        Intrinsics.checkNotNullParameter(blocks, "blocks");
        // Blocks are loaded concurrently, at most 10 at a time
        Flow blocksFlow = FlowKt.flatMapMerge(FlowKt.asFlow(blocks), Math.min(10, Math.max(1, blocks.size())), new SliderBlocksSource(iviRepository, "loadSliderBlocks", true, blocks, null, iviRepository));
        CollectionBlocksResult sliderBlocksResult = new CollectionBlocksResult(this, null);
        Flow resultFlow = FlowKt.onEach(blocksFlow, sliderBlocksResult);
        SliderBlocksError sliderBlocksError = new SliderBlocksError(this, null);
        // onCompletion runs SliderBlocksError when the flow ends, whether it finished normally,
        // threw or was cancelled.
        setLoadingJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(resultFlow, sliderBlocksError), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this)));
    }

    @Override
    public Flow<ApiResponse<IviLogin>> fetchLogin(String promoType) {
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        // Login is delegated unchanged to the repository, keyed by promo type.
        return this.repository.login(promoType);
    }
}
