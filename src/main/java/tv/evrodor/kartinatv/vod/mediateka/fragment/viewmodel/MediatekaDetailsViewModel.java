/*
 * Holds the state of a mediateka details screen: the item info, the chosen season and a one-shot
 * string event, each in a MutableStateFlow that its getter exposes directly. The promo, type and
 * url come from the SavedStateHandle and fix what the loaders request. Every loader follows one
 * pattern: it builds a repository flow, attaches a collector with onEach, runs it on the io
 * dispatcher and launches it in the view model scope. Results therefore arrive asynchronously, and
 * the jobs are cancelled when the view model is cleared. onPromoChanged and refresh trigger the
 * info and block loads together.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.evrodor.kartinatv.base.dto.Message;
import tv.evrodor.kartinatv.base.dto.VodService;
import tv.evrodor.kartinatv.base.fragment.SeasonEntry;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.feature.common.viewmodel.BaseVodViewModel;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.feature.media.repository.UrlRequest;
import tv.evrodor.kartinatv.feature.media.repository.VodInfoRequest;
import tv.evrodor.kartinatv.home.db.BlockItem;
import tv.evrodor.kartinatv.home.db.PromoItem;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaItem;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaSeason;

public final class MediatekaDetailsViewModel extends BaseVodViewModel<VodService, PromoItem, MediatekaItem> {
    /**
     * Each public field and its mutable counterpart refer to the same flow object, because both
     * are assigned from one local in the constructor. This holds for event and mutableEvent, info
     * and mutableInfo, and season and mutableSeason.
     */
    private final MutableStateFlow<Event<String>> event;
    private final String promo;
    private final MediatekaRepository repository;
    private final MutableStateFlow<MediatekaInfo> info;
    private final MutableStateFlow<MediatekaSeason> season;
    private final MutableStateFlow<Event<String>> mutableEvent;
    private final MutableStateFlow<MediatekaInfo> mutableInfo;
    private final MutableStateFlow<MediatekaSeason> mutableSeason;
    private final SavedStateHandle savedStateHandle;
    private final String type;
    private final String url;

    /**
     * These static accessors give collectors defined outside this class access to the private
     * flows and to the base class state.
     */
    public static final MutableStateFlow access$getMutableState(MediatekaDetailsViewModel mediatekaDetailsViewModel) {
        return mediatekaDetailsViewModel.getMutableState();
    }

    public static final MutableStateFlow access$getMutableInfo$p(MediatekaDetailsViewModel mediatekaDetailsViewModel) {
        return mediatekaDetailsViewModel.mutableInfo;
    }

    public static final MutableStateFlow access$getMutableSeason$p(MediatekaDetailsViewModel mediatekaDetailsViewModel) {
        return mediatekaDetailsViewModel.mutableSeason;
    }

    public static final MutableStateFlow access$getMutableEvent$p(MediatekaDetailsViewModel mediatekaDetailsViewModel) {
        return mediatekaDetailsViewModel.mutableEvent;
    }

    /**
     * reload is only forwarded to InfoCollector.
     */
    private final void loadInfo(boolean reload) {
        Flow source = FlowKt.flow(new VodInfoRequest(null, null, this.repository, this.url));
        // The request flow is wrapped by FlowErrors.catching with a LoadingErrorHandler tagged
        // loadVodInfo, which is where its failures are routed.
        Flow withErrorHandler = tv.evrodor.kartinatv.core.errors.FlowErrors.catching(source, new LoadingErrorHandler("loadVodInfo", null));
        Flow withPolicy = FlowKt.onStart(withErrorHandler, new ErrorPolicy(true, null));
        InfoCollector collector = new InfoCollector(this, reload, null);
        // flowOn applies to every operator before it, so the request, the error handling, the
        // start policy and the collector's onEach all run on the io dispatcher. launchIn ties the
        // job to viewModelScope.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(withPolicy, collector), getDispatchers().io()), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Loads the given path rather than the stored url, and routes the results to
     * UrlResultCollector, which receives the dispatchers and this view model.
     */
    public final void loadUrl(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Flow source = FlowKt.flow(new UrlRequest(null, null, this.repository, path));
        Flow withErrorHandler = tv.evrodor.kartinatv.core.errors.FlowErrors.catching(source, new LoadingErrorHandler("loadUrl", null));
        Flow withPolicy = FlowKt.onStart(withErrorHandler, new ErrorPolicy(true, null));
        Dispatchers dispatchers = getDispatchers();
        UrlResultCollector collector = new UrlResultCollector(dispatchers, this, null, this);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(withPolicy, collector), dispatchers.io()), ViewModelKt.getViewModelScope(this));
    }

    public final void loadBlocks() {
        // Blocks are keyed by the type from saved state, which is an empty string when no type was
        // passed.
        Flow<List<PromoItem>> blocks = this.repository.getPromoItems(this.type);
        DetailsBlocksCollector collector = new DetailsBlocksCollector(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(blocks, collector), getDispatchers().io()), ViewModelKt.getViewModelScope(this));
    }

    public final void sendVodNotification(String vodType, String contentId, long timeMarker) {
        String serviceType;
        Intrinsics.checkNotNullParameter(vodType, "vodType");
        Intrinsics.checkNotNullParameter(contentId, "contentId");
        // The switch matches on hashCode and then checks equals, so a key with a matching hash but
        // different text falls back to its raw value, as does any unlisted key. Five service keys
        // are rewritten to hyphenated names before sending. For example, a key such as abc is sent
        // unchanged.
        switch (vodType.hashCode()) {
            case -1400815888:
                if (vodType.equals("okko.tv")) {
                    serviceType = "okko-tv";
                    break;
                }
                serviceType = vodType;
                break;
            case -854808778:
                if (vodType.equals("film.ua")) {
                    serviceType = "film-ua";
                    break;
                }
                serviceType = vodType;
                break;
            case 313230819:
                if (vodType.equals("kinopoisk")) {
                    serviceType = "kinopoisk-ru";
                    break;
                }
                serviceType = vodType;
                break;
            case 1239827387:
                if (vodType.equals("more.tv")) {
                    serviceType = "more-tv";
                    break;
                }
                serviceType = vodType;
                break;
            case 1706825202:
                if (vodType.equals("tntpremier")) {
                    serviceType = "premier-one";
                    break;
                }
                serviceType = vodType;
                break;
            default:
                serviceType = vodType;
                break;
        }
        Flow<ApiResponse<Message>> result = this.repository.sendVodNotification(serviceType, contentId, timeMarker);
        // The collector receives the mapped service type, not the raw vodType.
        NotificationResultCollector collector = new NotificationResultCollector(serviceType, contentId, timeMarker, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(result, collector), getDispatchers().io()), ViewModelKt.getViewModelScope(this));
    }

    public final void updateBlockItem(BlockItem blockItem, boolean enabled) {
        Intrinsics.checkNotNullParameter(blockItem, "item");
        // The repository returns a block list flow for this type, which BlockUpdateCollector
        // collects in the same way loadBlocks collects its list.
        Flow<List<PromoItem>> blocks = this.repository.updateBlockItem(blockItem, enabled, this.type);
        BlockUpdateCollector collector = new BlockUpdateCollector(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(blocks, collector), getDispatchers().io()), ViewModelKt.getViewModelScope(this));
    }

    public MediatekaDetailsViewModel(MediatekaRepository repository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        super(dispatchers);
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        // Missing promo, type or url keys become empty strings, so later code never sees null. An
        // empty url turns onPromoChanged into a no-op.
        String promo = (String) savedStateHandle.get("promo");
        if (promo == null) {
            promo = "";
        }
        this.promo = promo;
        String type = (String) savedStateHandle.get("type");
        if (type == null) {
            type = "";
        }
        this.type = type;
        String url = (String) savedStateHandle.get("url");
        if (url == null) {
            url = "";
        }
        this.url = url;
        setPromoType(this.promo);
        // The flows start with placeholder objects rather than null, so getValue on info, season
        // and event returns an object before the first load completes.
        MutableStateFlow<MediatekaInfo> infoFlow = StateFlowKt.MutableStateFlow(new MediatekaInfo(null, null, null, null, null, null, 63));
        this.mutableInfo = infoFlow;
        this.info = infoFlow;
        MutableStateFlow<MediatekaSeason> seasonFlow = StateFlowKt.MutableStateFlow(new MediatekaSeason(null, null, null, null, 15));
        this.mutableSeason = seasonFlow;
        this.season = seasonFlow;
        MutableStateFlow<Event<String>> eventFlow = StateFlowKt.MutableStateFlow(new Event<>(null));
        this.mutableEvent = eventFlow;
        this.event = eventFlow;
    }

    @Override
    public Flow<ApiResponse<VodService>> fetchVodResult(String promoType) {
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        return this.repository.getVodService(promoType);
    }

    @Override
    public void onPromoChanged(String promoType) {
        Intrinsics.checkNotNullParameter(promoType, "promoType");
        // With an empty url a promo change does nothing. Otherwise it requests blocks and then
        // info, with reload set to true.
        if (!(this.url.length() == 0)) {
            loadBlocks();
            loadInfo(true);
        }
    }

    @Override
    public void onSeasonSelected(SeasonEntry season) {
        Intrinsics.checkNotNullParameter(season, "season");
        // Entries of other SeasonEntry types are ignored, which leaves the current season
        // unchanged.
        MediatekaSeason mediatekaSeason = (MediatekaSeason) (!(season instanceof MediatekaSeason) ? null : season);
        if (mediatekaSeason != null) {
            this.mutableSeason.setValue(mediatekaSeason);
        }
    }

    public final MutableStateFlow<MediatekaInfo> getInfo() {
        return this.info;
    }

    public final MutableStateFlow<MediatekaSeason> getSeason() {
        return this.season;
    }

    public final MutableStateFlow<Event<String>> getEvent() {
        return this.event;
    }

    /**
     * Info is launched before blocks, but the two jobs run concurrently, so their results may
     * arrive in either order. Unlike onPromoChanged, this method loads even when url is empty.
     */
    public final void refresh(boolean reload) {
        loadInfo(reload);
        loadBlocks();
    }
}
