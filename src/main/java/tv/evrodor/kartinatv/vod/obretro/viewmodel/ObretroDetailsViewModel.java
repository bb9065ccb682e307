/*
 * Holds the state of an Obretro item details screen in five MutableStateFlows: config data, item
 * info, selected season, episode list and a one-shot message event. The item id and promo type
 * come from the SavedStateHandle, and the promo is handed to the base class's loadPromo during
 * construction. The vod info, stream url and episode loaders build a flow from VodRepository, wrap
 * it in a LoadingErrorHandler and an ErrorPolicy start action, and attach a collector with onEach.
 * The work then moves to the IO dispatcher and launches in viewModelScope, so it is cancelled when
 * the view model is cleared. Choosing a season only updates the season flow; episodes load through
 * loadEpisodes, which onTabSelected calls for the series tab.
 */
package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.torrovo.mobile.R;
import tv.evrodor.kartinatv.base.dto.EpisodeCollection;
import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.dto.VodService;
import tv.evrodor.kartinatv.base.fragment.SeasonItem;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.SeasonSelectionListener;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.feature.core.details.BaseDetailsViewModel;
import tv.evrodor.kartinatv.feature.obretro.data.LoadSeriesCall;
import tv.evrodor.kartinatv.feature.obretro.data.LoadStreamUrlCall;
import tv.evrodor.kartinatv.feature.obretro.data.LoadVodInfoCall;
import tv.evrodor.kartinatv.feature.obretro.data.VodRepository;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfigData;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroSeason;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodItem;

public final class ObretroDetailsViewModel extends BaseDetailsViewModel<VodService, ObretroVodItem, ObretroVodItem> {
    private final VodRepository repository;
    private final SavedStateHandle savedStateHandle;
    /**
     * Each public flow field is assigned the same MutableStateFlow as its Mutable-suffixed twin in
     * the constructor, so the getters and the static accessors hand out one shared object.
     */
    private final MutableStateFlow<ObretroConfigData> configData;
    private final MutableStateFlow<ObretroVodInfo> vodInfo;
    private final MutableStateFlow<ObretroSeason> season;
    private final MutableStateFlow<List<ObretroEpisode>> episodes;
    private final MutableStateFlow<Event<String>> message;

    public ObretroDetailsViewModel(VodRepository repository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        super(dispatchers);
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        Intrinsics.checkParameterIsNotNull(savedStateHandle, "savedStateHandle");
        Intrinsics.checkParameterIsNotNull(dispatchers, "dispatchers");
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        // Read before loadPromo, which receives it; a missing key becomes the empty string.
        String promoValue = (String) savedStateHandle.get("promo");
        this.promo = promoValue != null ? promoValue : "";
        Integer id = (Integer) savedStateHandle.get("id");
        // A missing id becomes 0, which onPromoChanged treats as no item to reload.
        this.vodId = id != null ? id.intValue() : 0;
        loadPromo(this.promo);
        // These placeholder values give every flow an initial value before any load finishes.
        this.configDataMutable = StateFlowKt.MutableStateFlow(new ObretroConfigData(null, null, 3));
        this.configData = this.configDataMutable;
        this.vodInfoMutable = StateFlowKt.MutableStateFlow(new ObretroVodInfo(0, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null, false, false, false, 4194303));
        this.vodInfo = this.vodInfoMutable;
        this.episodesMutable = StateFlowKt.MutableStateFlow(new EpisodeCollection<>());
        this.episodes = this.episodesMutable;
        // A placeholder season built from zeros, an empty string and an empty list, kept until
        // onSeasonChanged stores a chosen season.
        this.seasonMutable = StateFlowKt.MutableStateFlow(new ObretroSeason(0, "", 0, CollectionsKt.emptyList(), 0));
        this.season = this.seasonMutable;
        // An Event with null content means no message is pending.
        this.messageMutable = StateFlowKt.MutableStateFlow(new Event<>(null));
        this.message = this.messageMutable;
    }

    private final String promo;
    private final int vodId;
    private final MutableStateFlow<ObretroConfigData> configDataMutable;
    private final MutableStateFlow<ObretroVodInfo> vodInfoMutable;
    private final MutableStateFlow<ObretroSeason> seasonMutable;
    private final MutableStateFlow<List<ObretroEpisode>> episodesMutable;
    private final MutableStateFlow<Event<String>> messageMutable;

    public final MutableStateFlow<ObretroConfigData> getConfigData() {
        return this.configData;
    }

    public final MutableStateFlow<ObretroVodInfo> getVodInfo() {
        return this.vodInfo;
    }

    public final MutableStateFlow<ObretroSeason> getSeason() {
        return this.season;
    }

    public final MutableStateFlow<List<ObretroEpisode>> getEpisodes() {
        return this.episodes;
    }

    public final MutableStateFlow<Event<String>> getMessage() {
        return this.message;
    }

    public final void loadStatus() {
        // Hands the repository's status flow to the base class's setConfigFlow.
        setConfigFlow(this.repository.getStatus());
    }

    public final void refresh(boolean force) {
        // Config loads first, then status; force affects only the config collector.
        loadConfig(force);
        loadStatus();
    }

    public final void onTabSelected() {
        TabInfo tabInfo = getCurrentTab();
        // With no current tab there is nothing to load.
        if (tabInfo == null) {
            return;
        }
        ObretroSeason value = this.seasonMutable.getValue();
        // Only the tab whose title is series_tab_label loads episodes, for whichever season the
        // season flow holds at that moment; other tabs do nothing here.
        if (tabInfo.getTitleRes() == R.string.series_tab_label) {
            loadEpisodes(value);
        }
    }

    public final void loadSeasons(int id, boolean force) {
        // The repository's seasons flow, requested with force passed through, goes to the base
        // class's setEpisodesFlow.
        setEpisodesFlow(this.repository.getSeasons(id, force));
    }

    @Override
    public void onSeasonChanged(SeasonItem seasonItem) {
        Intrinsics.checkParameterIsNotNull(seasonItem, "season");
        // Items that are not a ObretroSeason are ignored and leave the current season unchanged.
        if (!(seasonItem instanceof ObretroSeason)) {
            seasonItem = null;
        }
        ObretroSeason obretroSeason = (ObretroSeason) seasonItem;
        if (obretroSeason != null) {
            // Writes through the public season field, which is the same flow as seasonMutable.
            this.season.setValue(obretroSeason);
        }
    }

    @Override
    public void onPromoChanged(String promoType) {
        Intrinsics.checkParameterIsNotNull(promoType, "promoType");
        boolean hasVodId = true;
        // Example: vodId 0 leaves state untouched, while vodId 42 reloads status and then config
        // with force set.
        if (this.vodId == 0) {
            hasVodId = false;
        }
        if (hasVodId) {
            loadStatus();
            loadConfig(true);
        }
    }

    @Override
    public Flow<ApiResponse<VodService>> fetchPromo(String promoType) {
        Intrinsics.checkParameterIsNotNull(promoType, "promoType");
        // The base class receives the promo flow straight from the repository.
        return this.repository.getPromo(promoType);
    }

    private final void loadConfig(boolean force) {
        Flow<ApiResponse<ObretroConfigData>> configFlow = this.repository.getConfig();
        ConfigCollector collector = new ConfigCollector(this, force, null);
        // onEach sits upstream of flowOn, so the ConfigCollector runs on the IO dispatcher rather
        // than the main thread.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(configFlow, collector), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Takes the model as a parameter and reads its repository and vodId from it.
     */
    public static final void loadVodInfo(ObretroDetailsViewModel model) {
        VodRepository repository = model.repository;
        int vodId = model.vodId;
        Objects.requireNonNull(repository);
        // The call is wrapped in a cold flow, so nothing is requested until launchIn collects it.
        Flow flow = FlowKt.flow(new LoadVodInfoCall(null, null, repository, vodId));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadMggVodInfo", null);
        // FlowErrors.catching wraps the call flow with the named LoadingErrorHandler.
        Flow handledFlow = FlowErrors.catching(flow, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        // Because onStart is applied after catching, the ErrorPolicy action runs before the call
        // starts and sits outside the catching wrapper.
        Flow policyFlow = FlowKt.onStart(handledFlow, errorPolicy);
        VodInfoCollector collector = new VodInfoCollector(model, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(policyFlow, collector), model.getDispatchers().getIo()), ViewModelKt.getViewModelScope(model));
    }

    public final void loadStreamUrl(int id) {
        VodRepository repository = this.repository;
        Objects.requireNonNull(repository);
        Flow flow = FlowKt.flow(new LoadStreamUrlCall(null, null, repository, id));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadMggUrl", null);
        Flow handledFlow = FlowErrors.catching(flow, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow policyFlow = FlowKt.onStart(handledFlow, errorPolicy);
        Dispatchers dispatchers = getDispatchers();
        // The collector receives the dispatchers and this view model, the latter passed twice.
        StreamUrlCollector collector = new StreamUrlCollector(dispatchers, this, null, this);
        // The same dispatchers instance given to the collector supplies the IO dispatcher for
        // flowOn.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(policyFlow, collector), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * These static accessors return the same flows as the public getters above.
     */
    public static final MutableStateFlow getConfigDataMutable(ObretroDetailsViewModel obretroDetailsViewModel) {
        return obretroDetailsViewModel.configDataMutable;
    }

    public static final MutableStateFlow getVodInfoMutable(ObretroDetailsViewModel obretroDetailsViewModel) {
        return obretroDetailsViewModel.vodInfoMutable;
    }

    public static final MutableStateFlow getSeasonMutable(ObretroDetailsViewModel obretroDetailsViewModel) {
        return obretroDetailsViewModel.seasonMutable;
    }

    public static final MutableStateFlow getEpisodesMutable(ObretroDetailsViewModel obretroDetailsViewModel) {
        return obretroDetailsViewModel.episodesMutable;
    }

    public static final MutableStateFlow getMessageMutable(ObretroDetailsViewModel obretroDetailsViewModel) {
        return obretroDetailsViewModel.messageMutable;
    }

    public static final void selectSeason(ObretroDetailsViewModel obretroDetailsViewModel, int position, SeasonSelectionListener seasonSelectionListener) {
        // Delegates to the base class's selectSeasonAt with the given position and listener.
        obretroDetailsViewModel.selectSeasonAt(position, seasonSelectionListener);
    }

    public final void loadEpisodes(ObretroSeason item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Clears the list first so the previous season's episodes are not shown while the new
        // season loads; a fresh ArrayList replaces the value instead of the old list being
        // changed.
        this.episodesMutable.setValue(new ArrayList<>());
        VodRepository repository = this.repository;
        // Episodes are requested by the season's id alone.
        int seasonId = item.getId();
        Objects.requireNonNull(repository);
        Flow flow = FlowKt.flow(new LoadSeriesCall(null, null, repository, seasonId));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadMggVodSeries", null);
        Flow handledFlow = FlowErrors.catching(flow, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow policyFlow = FlowKt.onStart(handledFlow, errorPolicy);
        EpisodesCollector collector = new EpisodesCollector(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(policyFlow, collector), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }

    public final Job sendReport(String contentId, long time) {
        Intrinsics.checkParameterIsNotNull(contentId, "contentId");
        // Every report uses the fixed service name obretro-net together with the content id and
        // time.
        Flow<ApiResponse<Message>> reportFlow = this.repository.report("obretro-net", contentId, time);
        ReportCollector collector = new ReportCollector(contentId, time, null);
        // Returns the launched Job so callers can cancel or join the report.
        return FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(reportFlow, collector), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
    }
}
