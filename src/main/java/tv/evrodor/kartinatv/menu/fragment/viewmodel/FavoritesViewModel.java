/*
 * Loads search results for the favorites screen by content type and tracks the visible page. The
 * constructor resets state and then listens to the content-types flow, and each load goes through
 * loadTypes, which starts one merged search flow and records its Job. selectedTypes remembers
 * which types were already requested, so repeated calls fetch only new ones. resetState cancels
 * every job and empties both selectedTypes and the items list, after which reload fetches all
 * current types again.
 */
package tv.evrodor.kartinatv.menu.fragment.viewmodel;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tv.evrodor.kartinatv.base.view.state.ProgressState;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.common.viewmodel.BaseContentViewModel;
import tv.evrodor.kartinatv.content.repository.ContentRepository;
import tv.evrodor.kartinatv.data.content.SearchResultsSource;
import tv.evrodor.kartinatv.content.search.filter.FilterHolder;
import tv.evrodor.kartinatv.content.search.filter.FilterState;
import tv.evrodor.kartinatv.content.search.filter.LoadingState;
import tv.evrodor.kartinatv.livetv.data.TvRepository;
import tv.evrodor.kartinatv.store.local.dao.AccountDao;

public final class FavoritesViewModel extends BaseContentViewModel {

   private final ContentRepository repository;

   private final TvRepository tvRepository;

   private final AppDispatchers dispatchers;

   private final FilterState filterState;

   private final FilterHolder filterHolder;

   private final MutableStateFlow<Integer> pageState;

   /**
    * Same flow object as pageState, exposed to the view through getPageStateView, so setPage
    * updates both.
    */
   private final MutableStateFlow<Integer> pageStateView;

   /**
    * Types already requested since the last reset; loadTypes skips these.
    */
   private final MutableStateFlow<Set<String>> selectedTypes;

   /**
    * Jobs of the loads started by loadTypes, kept so cancelJobs can stop them all.
    */
   private final ArrayList<Job> jobs;

   public FavoritesViewModel(AccountDao accountDao, ContentRepository repository, TvRepository tvRepository, AppDispatchers dispatchers) {
      super(accountDao, repository, dispatchers);
      this.repository = repository;
      this.tvRepository = tvRepository;
      this.dispatchers = dispatchers;
      // Mask 7: every constructor argument takes its default value.
      this.filterState = new FilterState(null, null, null, 7);
      this.filterHolder = new FilterHolder(this.filterState);
      this.pageState = StateFlowKt.MutableStateFlow(0);
      this.pageStateView = this.pageState;
      this.selectedTypes = StateFlowKt.MutableStateFlow(new LinkedHashSet<>());
      this.jobs = new ArrayList<>();
      this.initObservers();
      this.initContent();
      // The reset runs before the content-types flow is collected below, so the first emission
      // finds no jobs and an empty selection.
      this.resetState(true);
      MutableStateFlow<LinkedHashSet<String>> contentTypes = this.getContentTypes();
      OnTypesChanged onTypesChanged = new OnTypesChanged(this, null);
      FlowKt.launchIn(FlowKt.onEach(contentTypes, onTypesChanged), ViewModelKt.getViewModelScope(this));
   }

   /**
    * Keeps only the given types not yet in selectedTypes; with types {channels, epg} and
    * selectedTypes {channels}, only epg is searched and the merge limit is min(10, max(1, 1)) = 1.
    */
   private final void loadTypes(LinkedHashSet<String> types) {
      ArrayList<String> newTypes = new ArrayList<>();
      Iterator<String> iterator = types.iterator();

      while(iterator.hasNext()) {
         String type = iterator.next();
         if (!this.selectedTypes.getValue().contains(type)) {
            newTypes.add(type);
         }
      }

      Set<String> typesToLoad = CollectionsKt.toSet(newTypes);
      // Marks every type currently held by the content-types flow as requested, changing the set
      // in place, so a later call skips them.
      this.selectedTypes.getValue().addAll(this.getContentTypes().getValue());
      ContentRepository repository = this.repository;
      TvRepository tvRepository = this.tvRepository;
      List<String> typeList = CollectionsKt.toList(typesToLoad);
      // With no new types, size is 0, the limit becomes 1 and the merged flow is empty, so it
      // completes at once and OnLoadingFinished still runs.
      int size = typeList.size();
      // One search per type, at most 10 running at once.
      Flow results = FlowKt.flatMapMerge(FlowKt.asFlow(typeList), Math.min(10, Math.max(1, size)),
            new SearchResultsSource(repository, "loadSearchResults", true, typeList, null, repository, tvRepository));
      OnResultsLoaded onResultsLoaded = new OnResultsLoaded(this, null);
      Flow withResults = FlowKt.onEach(results, onResultsLoaded);
      OnLoadingFinished onLoadingFinished = new OnLoadingFinished(this, null);
      // flowOn moves the search, result and completion stages above it onto the IO dispatcher;
      // launchIn ties collection to the view model scope, so clearing the view model cancels it.
      Job job = FlowKt.launchIn(FlowKt.flowOn(FlowKt.onCompletion(withResults, onLoadingFinished), this.dispatchers.getIo()),
            ViewModelKt.getViewModelScope(this));
      this.jobs.add(job);
   }

   @Override
   protected void cancelJobs() {
      // Cancels each job with no cause, then empties the list so later calls see only newly
      // started jobs.
      for (Job job : this.jobs) {
         job.cancel((CancellationException) null);
      }
      this.jobs.clear();
   }

   @Override
   public LinkedHashSet<String> defaultTypes() {
      LinkedHashSet<String> types = new LinkedHashSet<>();
      types.add("channels");
      types.add("epg");
      types.add("mediateka");
      types.add("teleteka");
      return types;
   }

   public final FilterHolder getFilters() {
      return this.filterHolder;
   }

   public final MutableStateFlow<Integer> getPageStateView() {
      return this.pageStateView;
   }

   /**
    * Order matters: resetState empties selectedTypes first, so loadTypes then treats every current
    * content type as new and searches all of them.
    */
   public final void reload(boolean showProgress) {
      this.resetState(showProgress);
      this.prepareReload();
      this.loadTypes(this.getContentTypes().getValue());
   }

   /**
    * These static accessors let other classes reach private members of this view model that have
    * no public getter.
    */
   public static final AppDispatchers access$getDispatchers$p(FavoritesViewModel model) {
      return model.dispatchers;
   }

   public static final ArrayList access$getJobs$p(FavoritesViewModel model) {
      return model.jobs;
   }

   public static final MutableStateFlow access$getItems(FavoritesViewModel model) {
      return model.getItems();
   }

   public static final FilterState access$getFilterState$p(FavoritesViewModel model) {
      return model.filterState;
   }

   public static final void access$loadTypes(FavoritesViewModel model, LinkedHashSet types) {
      model.loadTypes(types);
   }

   private final void resetState(boolean showProgress) {
      // Jobs are cancelled before the items list is emptied, so a running load is stopped before
      // the clear rather than after it.
      this.cancelJobs();
      this.filterState.getLoadingState().setValue(new LoadingState(false));
      this.getViewState().getProgress().postValue(new ProgressState(showProgress));
      this.selectedTypes.setValue(new LinkedHashSet<>());
      this.getItems().setValue(new ArrayList<>());
   }

   public final void setPage(int page) {
      this.pageState.setValue(page);
   }
}
