/*
 * Holds the state of one Ivi item's details screen and starts its loads: item info, video URL,
 * related items, series pages, access checks, season lists and availability. Item id, compilation
 * flag and promo string are read from SavedStateHandle at construction. The info, URL, related and
 * series loads each build a cold flow from a repository action, wrap it with FlowErrors.catching
 * and an onStart ErrorPolicy, and run it in viewModelScope. Fragments read the item, season,
 * related list and videos through the get*Flow getters, and static access$ bridges expose private
 * members to code outside this class.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.base.dto.EpisodeCollection;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.fragment.SeasonEntry;
import tv.evrodor.kartinatv.common.viewmodel.ViewState;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.ResultState;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.common.load.Loader;
import tv.evrodor.kartinatv.provider.common.viewmodel.PromoViewModel;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;
import tv.evrodor.kartinatv.provider.ivi.repository.LoadInfoAction;
import tv.evrodor.kartinatv.provider.ivi.repository.LoadRelatedAction;
import tv.evrodor.kartinatv.provider.ivi.repository.LoadSeriesAction;
import tv.evrodor.kartinatv.provider.ivi.repository.LoadUrlAction;
import tv.evrodor.kartinatv.vod.ivi.dto.IviLogin;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.dto.VideoEntity;
import tv.evrodor.kartinatv.vod.ivi.dto.request.SeriesRequest;
import tv.evrodor.kartinatv.vod.ivi.dto.request.VideoRequest;

public final class IviDetailsViewModel extends PromoViewModel<IviLogin, IviVodItem, IviVodItem> {
    private final IviRepository repository;
    private final SavedStateHandle savedStateHandle;
    private final String promo;
    /**
     * 0 when the saved state has no id, in which case handlePromo skips reloading.
     */
    private final int itemId;
    private final boolean compilation;

    private final MutableStateFlow<IviVodItem> vodItemState;
    /**
     * The same object as vodItemState, not a read-only view; the related and videos pairs are
     * aliased the same way.
     */
    private final MutableStateFlow<IviVodItem> vodItemFlow;

    private final MutableStateFlow<ArrayList<IviVodItem>> relatedItemsState;
    private final MutableStateFlow<ArrayList<IviVodItem>> relatedItemsFlow;

    /**
     * Starts as a placeholder season; loadSeries$default reads its number when no season number is
     * given, and onSeasonSelected replaces it.
     */
    private final MutableStateFlow<IviSeason> seasonState;

    private final MutableStateFlow<Event<List<VideoEntity>>> videosState;
    private final MutableStateFlow<Event<List<VideoEntity>>> videosFlow;

    /**
     * Fetches the item info. Since flowOn is placed after onEach, both the request and
     * InfoResultAction run on the background dispatcher, and ignoreCache reaches only the result
     * action, not the request.
     */
    private final void loadDetails(boolean ignoreCache) {
        IviRepository repo = this.repository;
        int id = this.itemId;
        boolean isCompilation = this.compilation;
        Objects.requireNonNull(repo);
        Flow flow = FlowKt.flow(new LoadInfoAction(null, null, repo, id, isCompilation));
        LoadingErrorHandler catchAction = new LoadingErrorHandler("loadInfo", null);
        Flow caught = FlowErrors.catching(flow, catchAction);
        ErrorPolicy startAction = new ErrorPolicy(true, null);
        Flow source = FlowKt.onStart(caught, startAction);
        InfoResultAction block = new InfoResultAction(this, ignoreCache, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(source, block), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Requests the playable URL for a video; flowOn after onEach puts both the request and
     * UrlResultAction on the background dispatcher, and the action also receives the dispatchers.
     */
    public final void loadVideoUrl(VideoRequest item) {
        Intrinsics.checkNotNullParameter(item, "item");
        IviRepository repo = this.repository;
        Objects.requireNonNull(repo);
        Intrinsics.checkNotNullParameter(item, "item");
        Flow flow = FlowKt.flow(new LoadUrlAction(null, repo, item));
        LoadingErrorHandler catchAction = new LoadingErrorHandler("loadIviUrl", null);
        Flow caught = FlowErrors.catching(flow, catchAction);
        ErrorPolicy startAction = new ErrorPolicy(true, null);
        Flow source = FlowKt.onStart(caught, startAction);
        Dispatchers dispatchers = getDispatchers();
        UrlResultAction block = new UrlResultAction(dispatchers, this, null, this);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(source, block), dispatchers.getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Unlike the other loads, this one is not launched here; the wrapped flow is handed to the
     * inherited loadTab.
     */
    public final void loadRelated(IviVodItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        IviRepository repo = this.repository;
        int parentId = item.getId();
        Objects.requireNonNull(repo);
        Flow flow = FlowKt.flow(new LoadRelatedAction(null, null, repo, parentId));
        LoadingErrorHandler catchAction = new LoadingErrorHandler("loadIviVodRelated", null);
        Flow caught = FlowErrors.catching(flow, catchAction);
        ErrorPolicy startAction = new ErrorPolicy(true, null);
        loadTab(FlowKt.onStart(caught, startAction));
    }

    /**
     * Clears relatedItemsState first, so the shared list is empty while the page loads, which also
     * satisfies loadSeasonsIfNeeded's empty check until results arrive. flowOn comes before
     * onEach, so only the request runs on the background dispatcher, and SeriesResultAction runs
     * in viewModelScope's own context.
     */
    public final void loadSeries(int seasonNumber, int pageSize) {
        this.relatedItemsState.setValue(new ArrayList<>());
        // Built from whatever item is current at call time, which is the placeholder if the info
        // has not loaded yet.
        SeriesRequest item = new SeriesRequest(this.vodItemState.getValue(), seasonNumber, pageSize);
        IviRepository repo = this.repository;
        Objects.requireNonNull(repo);
        Intrinsics.checkNotNullParameter(item, "item");
        Flow flow = FlowKt.flow(new LoadSeriesAction(null, null, item, repo));
        LoadingErrorHandler catchAction = new LoadingErrorHandler("loadIviVodSeries", null);
        Flow caught = FlowErrors.catching(flow, catchAction);
        ErrorPolicy startAction = new ErrorPolicy(true, null);
        Flow source = FlowKt.onStart(caught, startAction);
        SeriesResultAction block = new SeriesResultAction(this, null);
        FlowKt.launchIn(FlowKt.onEach(FlowKt.flowOn(source, getDispatchers().getBackground()), block),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Reloads the info and starts observing the repository's account state again.
     */
    public final void reload(boolean ignoreCache) {
        loadDetails(ignoreCache);
        observeAccount(this.repository.getAccountState());
    }

    public final void checkAccess(String contentId, long sid) {
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        // The provider key is fixed; the content id and sid are also handed to the result action.
        Flow<ApiResponse<Message>> source = this.repository.checkAccess("ivi-ru", contentId, sid);
        AccessResultAction block = new AccessResultAction(contentId, sid, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(source, block), getDispatchers().getBackground()),
                ViewModelKt.getViewModelScope(this));
    }

    /**
     * Chooses the load by the active tab's title resource and does nothing when no tab is active.
     */
    public final void loadActiveTab() {
        TabInfo active = getActiveTab();
        if (active == null) {
            return;
        }
        int titleRes = active.getTitleRes();
        if (titleRes != R.string.related_tab_label) {
            if (titleRes != R.string.series_tab_label) {
                Loader.load$default(this, false, null, 3, null);
            } else {
                // Mask 3 takes both defaults: the current seasonState number and a page size of
                // 30.
                loadSeries$default(this, 0, 0, 3);
            }
        } else {
            // Loads related items for the current item, which is the placeholder if the info has
            // not arrived yet.
            loadRelated(this.vodItemState.getValue());
        }
    }

    public IviDetailsViewModel(IviRepository repository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        super(dispatchers);
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        // Missing saved-state values fall back to "", 0 and false.
        String promo = (String) savedStateHandle.get("promo");
        this.promo = promo == null ? "" : promo;
        Integer id = (Integer) savedStateHandle.get("id");
        this.itemId = id == null ? 0 : id.intValue();
        Boolean bool = (Boolean) savedStateHandle.get("compilation");
        this.compilation = bool != null ? bool.booleanValue() : false;
        setPromo(this.promo);
        // Placeholder item until the info load replaces it; loadSeries, loadActiveTab and
        // requestAvailability may read it before then.
        this.vodItemState = StateFlowKt.MutableStateFlow(new IviVodItem(0, null, 0, null, 0, 0, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, false, 2097151));
        this.vodItemFlow = this.vodItemState;
        // Starts as an empty EpisodeCollection.
        this.relatedItemsState = StateFlowKt.MutableStateFlow(new EpisodeCollection<>());
        this.relatedItemsFlow = this.relatedItemsState;
        this.seasonState = StateFlowKt.MutableStateFlow(new IviSeason(0, null, 0, 0, 15));
        // Holds an event with null content until videos are set.
        this.videosState = StateFlowKt.MutableStateFlow(new Event<>(null));
        this.videosFlow = this.videosState;
    }

    /**
     * Static bridges that expose private members to code outside this class.
     */
    public static final ViewState access$getViewState(IviDetailsViewModel model) {
        return model.getViewState();
    }

    public static final MutableStateFlow access$getVodItemState(IviDetailsViewModel model) {
        return model.vodItemState;
    }

    public static final MutableStateFlow access$getSeasonState(IviDetailsViewModel model) {
        return model.seasonState;
    }

    public static final MutableStateFlow access$getRelatedItemsState(IviDetailsViewModel model) {
        return model.relatedItemsState;
    }

    public static final MutableStateFlow access$getVideosState(IviDetailsViewModel model) {
        return model.videosState;
    }

    public static final void access$postResult(IviDetailsViewModel model, int tab, ResultState state) {
        model.postResult(tab, state);
    }

    /**
     * Each set mask bit replaces an argument with its default: bit 1 the season number from
     * seasonState, bit 2 the page size 30. Example: with seasonState number 3, mask 2 and
     * arguments (0, 50), season 0 is loaded with page size 30.
     */
    public static void loadSeries$default(IviDetailsViewModel model, int seasonNumber, int pageSize, int mask) {
        model.loadSeries((mask & 1) != 0 ? model.seasonState.getValue().getNumber() : seasonNumber,
                (mask & 2) != 0 ? 30 : pageSize);
    }

    @Override
    public void handlePromo(String promoType) {
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        // Without an item id from saved state there is nothing to reload.
        if (this.itemId == 0) {
            return;
        }
        // Promo handling forces a fresh info load that bypasses the cache.
        loadDetails(true);
    }

    @Override
    public void onSeasonSelected(SeasonEntry season) {
        Intrinsics.checkNotNullParameter(season, "season");
        IviSeason iviSeason = null;
        if (season instanceof IviSeason) {
            iviSeason = (IviSeason) season;
        }
        if (iviSeason == null) {
            return;
        }
        this.seasonState.setValue(iviSeason);
    }

    public final MutableStateFlow<IviVodItem> getVodItemFlow() {
        return this.vodItemFlow;
    }

    public final MutableStateFlow<IviSeason> getSeasonState() {
        return this.seasonState;
    }

    public final MutableStateFlow<ArrayList<IviVodItem>> getRelatedItemsFlow() {
        return this.relatedItemsFlow;
    }

    public final MutableStateFlow<Event<List<VideoEntity>>> getVideosFlow() {
        return this.videosFlow;
    }

    public final void refreshAccount() {
        observeAccount(this.repository.getAccountState());
    }

    /**
     * Launches the season load only for items of kind 2, and only while the related list is still
     * empty.
     */
    public final void loadSeasonsIfNeeded(IviVodItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getKind() == 2 && ((Collection<IviVodItem>) this.relatedItemsState.getValue()).isEmpty()) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), getDispatchers().getBackground(),
                    CoroutineStart.DEFAULT, new LoadSeasonsAction(item, this, null));
        }
    }

    /**
     * The series flag comes from the current item's kind, not from contentId, so it reflects
     * whatever item is loaded at call time.
     */
    public final void requestAvailability(int contentId, boolean refresh) {
        IviVodItem currentItem = this.vodItemState.getValue();
        collectAvailability(this.repository.getAvailability(contentId, currentItem.getKind() == 2, refresh));
    }

    @Override
    public Flow<ApiResponse<IviLogin>> createRequest(String promoType) {
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        return this.repository.login(promoType);
    }
}
