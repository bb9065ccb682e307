package tv.evrodor.kartinatv.common.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.store.local.dao.AccountDao2;
import tv.evrodor.kartinatv.util.Dispatchers;

/**
 * Base of the search view models: the content types a search runs over (all of defaultTypes once
 * initialize has run) and the items found so far, in the order their types answered.
 */
public abstract class BaseViewModel2 extends ViewModel {
    private final MutableStateFlow<List<SearchEpgItem>> results = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final LinkedHashSet<String> selectedTypes = new LinkedHashSet<>();

    protected BaseViewModel2(AccountDao2 accountDao, ContentRepository repository, Dispatchers dispatchers) {
    }

    public LinkedHashSet<String> defaultTypes() {
        LinkedHashSet<String> types = new LinkedHashSet<>();
        types.add("channels");
        types.add("epg");
        types.add("mediateka");
        types.add("teleteka");
        return types;
    }

    public final MutableStateFlow<List<SearchEpgItem>> getResults() {
        return results;
    }

    public final LinkedHashSet<String> getSelectedTypes() {
        return selectedTypes;
    }

    /** Selects every content type. */
    protected final void initialize() {
        selectedTypes.addAll(defaultTypes());
    }

    /** A search over no type finds nothing: an emptied selection is filled again before a search. */
    protected final void prepareSearch() {
        if (selectedTypes.isEmpty()) initialize();
    }
}
