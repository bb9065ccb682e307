package tv.evrodor.kartinatv.common.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import tv.evrodor.kartinatv.base.view.state.ProgressState;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.search.dto.SearchEpgItem;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;

/**
 * Base of the list view models that gather items of several content types: the types (set from
 * defaultTypes by initContent), the items gathered so far, and the list's view state. A reload
 * first ends the loads still running (cancelJobs).
 */
public abstract class BaseContentViewModel extends ViewModel {
    private final MutableStateFlow<LinkedHashSet<String>> contentTypes = StateFlowKt.MutableStateFlow(new LinkedHashSet<>());
    private final MutableStateFlow<List<SearchEpgItem>> items = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final ViewState viewState = new ViewState();

    protected BaseContentViewModel(AccountDao accountDao, ContentRepository repository, AppDispatchers dispatchers) {
    }

    public abstract LinkedHashSet<String> defaultTypes();

    /** Ends the loads still running. */
    protected abstract void cancelJobs();

    public final MutableStateFlow<LinkedHashSet<String>> getContentTypes() {
        return contentTypes;
    }

    public final MutableStateFlow<List<SearchEpgItem>> getItems() {
        return items;
    }

    public final ViewState getViewState() {
        return viewState;
    }

    /** The list starts with no progress shown. */
    protected final void initObservers() {
        viewState.getProgress().setValue(new ProgressState(false));
    }

    protected final void initContent() {
        contentTypes.setValue(defaultTypes());
    }

    protected final void prepareReload() {
        cancelJobs();
    }
}
