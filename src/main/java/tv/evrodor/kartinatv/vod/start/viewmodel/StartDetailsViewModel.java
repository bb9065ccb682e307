/*
 * Holds the state of a start-service title's details screen and starts its loads. The constructor
 * reads promo and url from the saved state, using empty strings for missing keys, and seeds three
 * state flows with placeholder values: the title's info, the selected season item and a promo
 * event. Each load wraps a repository flow with error catching and a start step, hands each
 * emitted value to a separate collector object, and runs on the io dispatcher inside the view
 * model scope. loadForPromo and reload start the title load together with a favorites refresh, and
 * related items load when the related tab is the selected one.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import androidx.lifecycle.ViewModelKt;
import java.util.Collection;

import tv.evrodor.kartinatv.core.errors.FlowErrors;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.Job;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.fragment.SeasonEntry;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.feature.base.viewmodel.BaseViewModel;
import tv.evrodor.kartinatv.feature.vod.data.LoadStartRelatedFlow;
import tv.evrodor.kartinatv.feature.vod.data.LoadStartUrlFlow;
import tv.evrodor.kartinatv.feature.vod.data.LoadStartVodInfoFlow;
import tv.evrodor.kartinatv.feature.vod.data.VodRepository;
import tv.evrodor.kartinatv.vod.start.dto.StartLogin;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import androidx.lifecycle.SavedStateHandle;

public final class StartDetailsViewModel extends BaseViewModel<StartLogin,
        StartVodItem, StartVodItem> {

    private final VodRepository repository;
    private final SavedStateHandle savedStateHandle;
    private final String promo;
    /**
     * Address passed to the title load; loadForPromo does nothing while it is empty.
     */
    private final String url;
    private final MutableStateFlow<StartVodInfo> vodInfoLive;
    /**
     * Same object as vodInfoLive, and the getter returns it as a mutable flow, so callers can also
     * write to it.
     */
    private final MutableStateFlow<StartVodInfo> vodInfo;
    private final MutableStateFlow<StartVodItem> selectedItemLive;
    private final MutableStateFlow<StartVodItem> selectedItem;
    private final MutableStateFlow<Event<String>> promoLive;
    private final MutableStateFlow<Event<String>> promoState;

    public StartDetailsViewModel(VodRepository repository, SavedStateHandle savedStateHandle,
                                 AppDispatchers dispatchers) {
        super(dispatchers);
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        // A missing promo key becomes an empty string before it is stored and passed to setPromo.
        String promo = (String) savedStateHandle.get("promo");
        if (promo == null) {
            promo = "";
        }
        this.promo = promo;
        String url = (String) savedStateHandle.get("url");
        this.url = url == null ? "" : url;
        setPromo(promo);
        // Placeholder of empty strings, empty lists, zeros and nulls, so the flow holds a value
        // before the first load finishes.
        this.vodInfoLive = StateFlowKt.MutableStateFlow(new StartVodInfo("", "", EmptyList.INSTANCE, "",
                EmptyList.INSTANCE, EmptyList.INSTANCE, Integer.valueOf(0), "",
                EmptyList.INSTANCE, false, "", EmptyList.INSTANCE,
                "", "", "", Float.valueOf(0.0F), Float.valueOf(0.0F),
                "", null, null,
                null));
        this.vodInfo = this.vodInfoLive;
        // Placeholder selection with empty fields until a season is chosen through
        // onSeasonSelected.
        this.selectedItemLive = StateFlowKt.MutableStateFlow(new StartVodItem("", "", "", EmptyList.INSTANCE, EmptyList.INSTANCE, "",
                "", Integer.valueOf(0), Long.valueOf(0L), Float.valueOf(0.0F),
                Float.valueOf(0.0F), null, null));
        this.selectedItem = this.selectedItemLive;
        // Starts as an event carrying null content.
        this.promoLive = StateFlowKt.MutableStateFlow(new Event<>(null));
        this.promoState = this.promoLive;
    }

    /**
     * Loads the info for this.url: errors are caught under the tag loadStartVodInfo, the
     * ErrorPolicy passed to onStart runs before any value, and each result goes to
     * VodInfoCollector along with forceReload.
     */
    private final void loadVodInfo(boolean forceReload) {
        VodRepository repository = this.repository;
        String url = this.url;
        Flow source = FlowKt.flow(new LoadStartVodInfoFlow(null, null,
                repository, url));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadStartVodInfo", null);
        Flow guarded = FlowErrors.catching(source, errorHandler);
        ErrorPolicy loadingHandler = new ErrorPolicy(true, null);
        Flow withLoading = FlowKt.onStart(guarded, loadingHandler);
        VodInfoCollector collector = new VodInfoCollector(this, forceReload, null);
        // onEach sits before flowOn, so the collector also runs on the io dispatcher; launchIn
        // ties the job to the view model scope, which cancels it when the view model is cleared.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(withLoading, collector),
                getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Same pipeline as the info load but for the given path; the collector receives the
     * dispatchers and this view model.
     */
    public final void loadUrl(String path) {
        VodRepository repository = this.repository;
        Flow source = FlowKt.flow(new LoadStartUrlFlow(null, null,
                repository, path));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadStartUrl", null);
        Flow guarded = FlowErrors.catching(source, errorHandler);
        ErrorPolicy loadingHandler = new ErrorPolicy(true, null);
        Flow withLoading = FlowKt.onStart(guarded, loadingHandler);
        Dispatchers dispatchers = getDispatchers();
        UrlCollector urlCollector = new UrlCollector(dispatchers, this, null, this);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(withLoading, urlCollector),
                dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    public final void loadRelated(StartVodInfo item) {
        VodRepository repository = this.repository;
        Collection seasons = item.getSeasons();
        // A null or empty season list counts as no seasons, and that flag goes into the related
        // load with the title's uid.
        boolean noSeasons = seasons == null || seasons.isEmpty();
        String uid = item.getUid();
        Flow source = FlowKt.flow(new LoadStartRelatedFlow(null, null,
                noSeasons, repository, uid));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadStartRelated", null);
        Flow guarded = FlowErrors.catching(source, errorHandler);
        ErrorPolicy loadingHandler = new ErrorPolicy(true, null);
        // The wrapped flow is handed to the base class's collectRelated instead of being launched
        // here.
        collectRelated(FlowKt.onStart(guarded, loadingHandler));
    }

    /**
     * Sends a promo report for the content and time with a fixed service key, returning the
     * launched job so the caller can cancel it or wait on it.
     */
    public final Job sendContentPromo(String contentId, long time) {
        Flow<ApiResponse<Message>> source = repository.sendContentPromo("start-ru",
                contentId, time);
        PromoCollector collector = new PromoCollector(contentId, time, null);
        return FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(source, collector),
                getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Static accessors expose the private backing flows to code outside this class.
     */
    public static final MutableStateFlow accessVodInfoLive(StartDetailsViewModel model) {
        return model.vodInfoLive;
    }

    public static final MutableStateFlow accessSelectedItemLive(StartDetailsViewModel model) {
        return model.selectedItemLive;
    }

    public static final MutableStateFlow accessPromoLive(StartDetailsViewModel model) {
        return model.promoLive;
    }

    /**
     * promoType is not used; the load depends only on the url read at construction.
     */
    @Override
    public void loadForPromo(String promoType) {
        // Without a url there is nothing to load
        if (this.url.length() == 0) {
            return;
        }
        // Refreshes favorites first and then starts the info load with forceReload true; reload
        // calls the same two in the opposite order.
        refresh();
        loadVodInfo(true);
    }

    @Override
    public void onSeasonSelected(SeasonEntry season) {
        // Seasons of any other type are dropped, leaving the current selection unchanged.
        boolean isVodItem = season instanceof StartVodItem;
        if (!isVodItem) {
            season = null;
        }
        if (season == null) {
            return;
        }
        this.selectedItemLive.setValue((StartVodItem) season);
    }

    public final MutableStateFlow<StartVodInfo> getVodInfo() {
        return this.vodInfo;
    }

    public final MutableStateFlow<StartVodItem> getSelectedItem() {
        return this.selectedItem;
    }

    public final MutableStateFlow<Event<String>> getPromoState() {
        return this.promoState;
    }

    /**
     * Favorites come from the repository and are handed to the base class's collectFavorites.
     */
    public final void refresh() {
        collectFavorites(this.repository.loadFavorites());
    }

    public final void reload(boolean forceReload) {
        loadVodInfo(forceReload);
        refresh();
    }

    /**
     * Loads related items only when a tab is selected and its title resource is the related tab
     * label. It passes the current info value, which is still the placeholder if the info load has
     * not finished.
     */
    public final void onRelatedTabSelected() {
        TabInfo tab = getSelectedTab();
        if (tab == null) {
            return;
        }
        if (tab.getTitleRes() == R.string.related_tab_label) {
            loadRelated(vodInfoLive.getValue());
        }
    }

    /**
     * The repository's update flow for this content and checked state is passed to the base
     * class's collectFavoriteUpdate.
     */
    public final void updateFavorite(String contentId, boolean checked) {
        collectFavoriteUpdate(repository.updateFavorite(contentId, checked));
    }

    /**
     * Base class hook that obtains the login for promoType directly from the repository.
     */
    @Override
    public Flow<ApiResponse<StartLogin>> fetchLogin(String promoType) {
        return repository.login(promoType);
    }
}
