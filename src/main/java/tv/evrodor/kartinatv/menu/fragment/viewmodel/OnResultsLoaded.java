/*
 * Appends each batch of favourites a content type returns to the view model's item flow. The list
 * grows type by type, in the order the answers arrive.
 */
package tv.evrodor.kartinatv.menu.fragment.viewmodel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;

/** Adds the favourites a content type answered with to the list. */
final class OnResultsLoaded implements Function2<List<SearchEpgItem>, Continuation<? super Unit>, Object> {
    private final FavoritesViewModel model;

    OnResultsLoaded(FavoritesViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(List<SearchEpgItem> found, Continuation<? super Unit> continuation) {
        MutableStateFlow<List<SearchEpgItem>> items = FavoritesViewModel.access$getItems(model);
        // A fresh copy is built and set, because a state flow given the same list instance would
        // see an equal value and emit nothing. For example, 3 items plus 2 found gives a new
        // 5-item list.
        List<SearchEpgItem> list = new ArrayList<>(items.getValue());
        // An item found in two batches is added twice, since nothing here checks for it.
        list.addAll(found);
        items.setValue(list);
        return Unit.INSTANCE;
    }
}
