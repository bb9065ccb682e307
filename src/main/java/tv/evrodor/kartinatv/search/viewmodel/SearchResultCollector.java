/*
 * Receives each SearchEpgResults a search emits and appends its items to the view model's results
 * state flow, keeping earlier items in arrival order.
 */
package tv.evrodor.kartinatv.search.viewmodel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.search.dto.SearchEpgResults;

/** Adds the items a content type's search found to the search's results. */
final class SearchResultCollector implements Function2<SearchEpgResults, Continuation<? super Unit>, Object> {
    private final SearchViewModel model;

    SearchResultCollector(SearchViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(SearchEpgResults found, Continuation<? super Unit> continuation) {
        MutableStateFlow<List<SearchEpgItem>> results = SearchViewModel.access$getResults(model);
        // A new list is built rather than the current one mutated, because a StateFlow emits only
        // when the new value is not equal to the old one; appending to the same list would go
        // unseen.
        List<SearchEpgItem> list = new ArrayList<>(results.getValue());
        list.addAll(found.getItems());
        results.setValue(list);
        return Unit.INSTANCE;
    }
}
