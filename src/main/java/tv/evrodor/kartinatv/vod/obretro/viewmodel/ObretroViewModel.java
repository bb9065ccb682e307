/*
 * Holds the obretro list screen's state in three state flows: categories, the picked category and
 * the titles shown. Construction starts two loads: the configuration, for the categories, and the
 * titles of the category saved under "categoryId". Every load goes through launch, which calls the
 * repository on the IO dispatcher and passes the result to a callback that writes a flow. A
 * request counter under a lock lets only the newest titles load write its result.
 */
package tv.evrodor.kartinatv.vod.obretro.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.core.errors.FlowErrors;
import tv.evrodor.kartinatv.core.errors.LoadingErrorHandler;
import tv.evrodor.kartinatv.feature.obretro.data.VodRepository;
import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroCategory;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodItem;

/**
 * The obretro list: the catalogue's categories (the genre picker's genres), the picked one, and
 * the titles shown: the main screen's recommended titles with no category picked (id 0), else the
 * picked category's. Shared by ObretroFragment and ObretroGenrePickerFragment (nav_obretro).
 */
public final class ObretroViewModel extends ViewModel {
    private final VodRepository repository;
    private final Dispatchers dispatchers;
    private final MutableStateFlow<ArrayList<ObretroCategory>> genres = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final MutableStateFlow<Event<ObretroCategory>> selectedGenre = StateFlowKt.MutableStateFlow(new Event<>(null));
    private final MutableStateFlow<List<ObretroVodItem>> items = StateFlowKt.MutableStateFlow(new ArrayList<>());
    /**
     * Guards itemsRequest together with the items write, so checking a request number and the
     * write it allows happen as one step.
     */
    private final Object itemsLock = new Object();
    private int itemsRequest;

    public ObretroViewModel(VodRepository repository, SavedStateHandle savedStateHandle, Dispatchers dispatchers) {
        this.repository = repository;
        this.dispatchers = dispatchers;
        // A missing key reads as null and falls back to 0, which loads the main screen's
        // recommended titles.
        Integer category = savedStateHandle.get("categoryId");
        loadGenres();
        loadItems(category == null ? 0 : category);
    }

    public final MutableStateFlow<ArrayList<ObretroCategory>> getGenres() {
        return genres;
    }

    public final MutableStateFlow<Event<ObretroCategory>> getSelectedGenre() {
        return selectedGenre;
    }

    public final MutableStateFlow<List<ObretroVodItem>> getItems() {
        return items;
    }

    /** Picks a category (id 0: none) and shows its titles. */
    public final void selectGenre(ObretroCategory genre) {
        selectedGenre.setValue(new Event<>(genre));
        loadItems(genre.getId());
    }

    private void loadGenres() {
        launch(() -> repository.loadConfig(), "loadObretroConfig",
                config -> genres.setValue(new ArrayList<>(config.getCategories())));
    }

    private void loadItems(int categoryId) {
        final int request;
        synchronized (itemsLock) {
            request = ++itemsRequest;
            // Clears the shown titles at once, so the old category's titles are not shown while
            // the new ones load.
            items.setValue(new ArrayList<>());
        }
        launch(() -> categoryId == 0 ? repository.loadDigest().getRecommended() : repository.loadCategory(categoryId), "loadObretroVideos",
                list -> {
                    synchronized (itemsLock) {
                        // Drops a stale answer. Example: category 3 takes request 1, then category
                        // 5 takes request 2. If 3's titles arrive last, 1 != 2 and they are
                        // ignored.
                        if (request == itemsRequest) {
                            items.setValue(list);
                        }
                    }
                });
    }

    private interface Load<T> {
        T load() throws java.io.IOException;
    }

    /** Loads on the IO dispatcher; a failed load is logged and changes nothing. */
    private <T> void launch(Load<T> load, String tag, java.util.function.Consumer<T> action) {
        kotlinx.coroutines.flow.Flow<T> flow = FlowKt.flow((collector, continuation) -> {
            try {
                return collector.emit(load.load(), continuation);
            } catch (java.io.IOException e) {
                // The flow lambda cannot throw a checked exception, so the IOException is wrapped
                // before the error stage below sees it.
                throw new java.io.UncheckedIOException(e);
            }
        });
        // onEach sits upstream of flowOn, so the action also runs on the IO dispatcher. The
        // collection is tied to the view model scope and ends with it.
        FlowKt.launchIn(FlowKt.flowOn(FlowKt.onEach(FlowErrors.catching(flow, new LoadingErrorHandler(tag, null)), (value, continuation) -> {
            action.accept(value);
            return Unit.INSTANCE;
        }), dispatchers.getIo()), ViewModelKt.getViewModelScope(this));
    }
}
