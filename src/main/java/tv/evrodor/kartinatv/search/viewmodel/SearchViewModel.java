/*
 * Runs a query across the selected content types and publishes the results into a state flow,
 * keeping at most one search running. search resets the loading state and results, cancels any
 * earlier job, then merges one loader flow per type. Emissions go through SearchResultCollector
 * and completion through SearchFlowHandler, on the background dispatcher. The job is launched in
 * viewModelScope, so it also ends when the view model is cleared. clearSearch cancels the job and
 * empties the results; the static access$ methods expose private state to other classes.
 */
package tv.evrodor.kartinatv.search.viewmodel;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import tv.evrodor.kartinatv.util.Dispatchers;
import tv.evrodor.kartinatv.common.viewmodel.BaseViewModel2;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.content.repository.SearchResultsLoader;
import tv.evrodor.kartinatv.content.search.filter.FilterHolder;
import tv.evrodor.kartinatv.content.search.filter.FilterState;
import tv.evrodor.kartinatv.content.search.filter.LoadingState;
import tv.evrodor.kartinatv.store.local.dao.AccountDao2;
import kotlin.collections.CollectionsKt;

public final class SearchViewModel extends BaseViewModel2 {
    /**
     * The single in-flight search; each search call replaces it, and clearSearch cancels it.
     */
    private Job searchJob;
    private final ContentRepository repository;
    private final Dispatchers dispatchers;
    private final FilterState filterState;
    private final FilterHolder filterController;

    public final void search(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        prepareSearch();
        filterState.getLoadingState().setValue(new LoadingState(false));
        getResults().setValue(new ArrayList<>());
        // The previous search is cancelled before the new one starts, so it cannot keep adding
        // results to the list that was just cleared.
        Job searchJob = this.searchJob;
        if (searchJob != null) {
            searchJob.cancel((CancellationException) null);
        }

        ContentRepository repository = this.repository;
        LinkedHashSet<String> types = getSelectedTypes();
        // Argument checks of the repository's search call, inlined here.
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(types, "types");
        List list = CollectionsKt.toList(types);
        int size = list.size();
        // Concurrency is clamped to 1..10, since flatMapMerge rejects values below 1: 3 types give
        // 3, no types give 1, 15 types give 10.
        Flow results = FlowKt.flatMapMerge(FlowKt.asFlow(list), Math.min(10, Math.max(1, size)),
                new SearchResultsLoader(repository, "loadSearchResults", true, list, null, repository, query, query));
        SearchResultCollector collector = new SearchResultCollector(this, null);
        Flow collected = FlowKt.onEach(results, collector);
        SearchFlowHandler handler = new SearchFlowHandler(this, null);
        // flowOn moves the loading and the onEach and onCompletion callbacks onto the background
        // dispatcher; the returned Job is kept for later cancellation.
        this.searchJob = FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(collected, handler), dispatchers.getBackground()), ViewModelKt.getViewModelScope(this));
    }

    public SearchViewModel(AccountDao2 accountDao, ContentRepository repository, Dispatchers dispatchers) {
        super(accountDao, repository, dispatchers);
        Intrinsics.checkNotNullParameter(accountDao, "accountDao");
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(dispatchers, "dispatchers");
        this.repository = repository;
        this.dispatchers = dispatchers;
        this.filterState = new FilterState(null, null, null, 7);
        this.filterController = new FilterHolder(filterState);
        initialize();
    }

    /**
     * Static accessors giving other classes in the package access to private members of a given
     * instance.
     */
    public static final Dispatchers access$getDispatchers(SearchViewModel model) {
        return model.dispatchers;
    }

    public static final MutableStateFlow access$getResults(SearchViewModel model) {
        return model.getResults();
    }

    public static final FilterState access$getFilterState(SearchViewModel model) {
        return model.filterState;
    }

    public final FilterHolder getFilterController() {
        return this.filterController;
    }

    public final void clearSearch() {
        Job searchJob = this.searchJob;
        if (searchJob != null) {
            searchJob.cancel((CancellationException) null);
        }

        // The results are replaced only when they are not already empty.
        if (!((Collection) getResults().getValue()).isEmpty()) {
            getResults().setValue(new ArrayList<>());
        }

    }
}
