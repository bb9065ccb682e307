/*
 * Drives a video-on-demand start screen by loading the genre list, account state and item lists
 * from VodRepository and exposing them as state flows. onPromoTypeChanged starts genre loading,
 * then the main screen and the login. selectGenre publishes the chosen genre as an Event, and
 * reload reads that selection back to choose between the fixed main-screen sections (id 0) or one
 * genre's items. Each item load cancels the running loading job, clears vodItems and collects a
 * new flow on the IO dispatcher in viewModelScope. The new Job is stored so the next load can
 * cancel it.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.core.errors.FlowErrors;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.Job;

import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.base.view.state.PagingState;
import tv.evrodor.kartinatv.core.data.vod.LoadStartGenresBlock;
import tv.evrodor.kartinatv.core.data.vod.VodRepository;
import tv.evrodor.kartinatv.core.ui.viewmodel.BaseViewModel;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.ErrorPolicy;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.common.text.AllGenres;
import tv.evrodor.kartinatv.util.state.LoadingStates;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartLogin;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class StartViewModel
        extends BaseViewModel<StartLogin, StartVodItem> {
    private final VodRepository repository;
    private final SavedStateHandle savedStateHandle;

    /**
     * The constructor sets pagedItems to this same MutableStateFlow instance, so writes to
     * vodItems are what getVodItems exposes.
     */
    private final MutableStateFlow<ArrayList<Resource<StartVodItem>>> vodItems;
    private final MutableStateFlow<ArrayList<Resource<StartVodItem>>> pagedItems;

    /**
     * Comes from the "promo" saved-state key and is the empty string when that key is absent.
     */
    private final String promo;

    /**
     * Starts as an Event with null content, which reload and selectGenre treat as genre 0, the
     * main screen.
     */
    private final MutableStateFlow<Event<StartGenre>> genreSelection;
    private final MutableStateFlow<Event<StartGenre>> genreSelectionLive;

    private final MutableStateFlow<List<StartGenre>> genres;
    private final MutableStateFlow<List<StartGenre>> genresLive;

    @Override
    public void onPromoTypeChanged(String promoType) {
        VodRepository vodRepository = repository;
        // Errors in the genre flow go to a LoadingErrorHandler tagged "loadStartGenres",
        // ErrorPolicy runs when collection starts, and each result goes to OnStartGenresLoaded.
        // The launched job is not stored as the loading job, so later item loads do not cancel it.
        Flow startGenres = FlowKt.flow(new LoadStartGenresBlock(null, null, vodRepository));
        LoadingErrorHandler errorHandler = new LoadingErrorHandler("loadStartGenres", null);
        Flow handledFlow = FlowErrors.catching(startGenres, errorHandler);
        ErrorPolicy errorPolicy = new ErrorPolicy(true, null);
        Flow policyFlow = FlowKt.onStart(handledFlow, errorPolicy);
        OnStartGenresLoaded onLoaded = new OnStartGenresLoaded(this, null);
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(policyFlow, onLoaded), getDispatchers().getIo()), ViewModelKt.getViewModelScope(this));
        // Passes true to force a fresh main-screen load for the new promo type.
        loadMainScreen(true);
        loadLogin();
    }

    public final void loadMainScreen(boolean forceReload) {
        cancelLoading();
        LoadingStates.reset$default(this, forceReload, null, 2, null);
        vodItems.setValue(new ArrayList<>());
        Job loadJob = getLoadingJob();
        if (loadJob != null) {
            // A null cause gives the default cancellation. The job is then replaced below, so only
            // the newest load keeps writing items.
            loadJob.cancel((java.util.concurrent.CancellationException) null);
        }
        VodRepository vodRepository = repository;
        // Fixed sections of the main screen, addressed by negative genre ids
        StartGenre[] startGenres = new StartGenre[3];
        startGenres[0] = new StartGenre(-4, "slider");
        String popularTitle = AllGenres.getPopularTitle();
        startGenres[1] = new StartGenre(-3, popularTitle);
        startGenres[2] = new StartGenre(-1, "main");
        // All three sections are requested in one repository call, in the order slider, popular,
        // main.
        Flow<ApiResponse<Resource<StartVodItem>>> flow = vodRepository.getGenreItems(CollectionsKt.listOf(startGenres));
        OnMainItemsLoaded onLoaded = new OnMainItemsLoaded(this, null);
        Flow loadedFlow = FlowKt.onEach(flow, onLoaded);
        OnMainItemsDone onDone = new OnMainItemsDone(this, null);
        // onCompletion runs OnMainItemsDone whether the flow ends normally, fails or is cancelled.
        // Because flowOn sits after onEach and onCompletion, both callbacks run on the IO
        // dispatcher.
        setLoadingJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(loadedFlow, onDone), getDispatchers().getIo()),
                ViewModelKt.getViewModelScope(this)));
    }

    public final void loadGenreVods(boolean forceReload, int genreId) {
        cancelLoading();
        LoadingStates.reset$default(this, forceReload, null, 2, null);
        Job loadJob = getLoadingJob();
        if (loadJob != null) {
            loadJob.cancel((java.util.concurrent.CancellationException) null);
        }
        // Unlike loadMainScreen, this clears the list after the old job is cancelled.
        vodItems.setValue(new ArrayList<>());
        Flow<ApiResponse<Resource<StartVodItem>>> flow = repository.getGenreVods(genreId);
        OnGenreVodsLoaded onLoaded = new OnGenreVodsLoaded(this, null);
        Flow loadedFlow = FlowKt.onEach(flow, onLoaded);
        OnGenreVodsDone onDone = new OnGenreVodsDone(this, null);
        setLoadingJob(FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(loadedFlow, onDone), getDispatchers().getIo()),
                ViewModelKt.getViewModelScope(this)));
    }

    /**
     * The login is refreshed first. For example, null selection content gives genre 0 and calls
     * loadMainScreen, while a selected id of 7 calls loadGenreVods(forceReload, 7).
     */
    public final void reload(boolean forceReload) {
        loadLogin();
        StartGenre genre = genreSelection.getValue().getContent();
        if (genre == null) {
            String allTitle = AllGenres.getAllTitle();
            genre = new StartGenre(0, allTitle);
        }
        // Genre id 0 stands for the main screen
        if (genre.getId() == 0) {
            loadMainScreen(forceReload);
        } else {
            loadGenreVods(forceReload, genre.getId());
        }
    }

    public final void selectGenre(StartGenre genre) {
        StartGenre current = genreSelection.getValue().getContent();
        if (current == null) {
            String allTitle = AllGenres.getAllTitle();
            current = new StartGenre(0, allTitle);
        }
        // Reselecting the current genre does nothing while items are shown. If the list is empty,
        // a new Event is published even for the same id, so observers can trigger a load again.
        if (genre.getId() == current.getId() && !vodItems.getValue().isEmpty()) {
            return;
        }
        genreSelection.setValue(new Event<>(genre));
    }

    public StartViewModel(VodRepository repository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        super(dispatchers);
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
        vodItems = StateFlowKt.MutableStateFlow(new ArrayList<>());
        pagedItems = vodItems;
        String promo = (String) savedStateHandle.get("promo");
        this.promo = promo == null ? "" : promo;
        initPromo(this.promo);
        // getGenreSelection returns this same flow through genreSelectionLive.
        genreSelection = StateFlowKt.MutableStateFlow(new Event<>(null));
        genreSelectionLive = genreSelection;
        // Holds an empty list until the genre callback fills it. genresLive shares this instance.
        genres = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        genresLive = genres;
    }

    // Accessors used by the flow callback classes
    public static final MutableStateFlow accessVodItems(StartViewModel model) {
        return model.vodItems;
    }

    /**
     * Exposes the inherited paging state to the callback objects, which only receive this
     * instance.
     */
    public static final PagingState accessPagingState(StartViewModel model) {
        return model.getPagingState();
    }

    public static final MutableStateFlow accessGenres(StartViewModel model) {
        return model.genres;
    }

    public final MutableStateFlow<ArrayList<Resource<StartVodItem>>> getVodItems() {
        return pagedItems;
    }

    public final MutableStateFlow<Event<StartGenre>> getGenreSelection() {
        return genreSelectionLive;
    }

    public final MutableStateFlow<List<StartGenre>> getGenres() {
        return genresLive;
    }

    public final void loadLogin() {
        // Replaces the base class state with the repository's account-state value.
        setBaseState(repository.getAccountState());
    }

    public final void updateContentFlag(String contentId, boolean flag) {
        // Hands the repository's flag-update flow to the base class for collection.
        collectContentFlag(repository.setContentFlag(contentId, flag));
    }

    /**
     * Supplies the base class with the login flow for the given promo type.
     */
    @Override
    public Flow<ApiResponse<StartLogin>> fetchLogin(String promoType) {
        return repository.getStartLogin(promoType);
    }
}
