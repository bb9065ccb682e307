/*
 * Supplies the two screen controllers used by the base search screen and passes a query from
 * outside on to the search view model. Each controller receives the same three view models, which
 * are held as Lazy values. The constructor wires each Lazy to its store producer, and the playback
 * one also gets a FactoryProducer. The search and account Lazies get their store through an
 * OwnerProducer.
 */
package tv.evrodor.kartinatv.search.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.content.ui.controller.PrimarySearchController;
import tv.evrodor.kartinatv.content.ui.controller.SecondarySearchController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.search.viewmodel.SearchViewModel;

public final class SearchFragment extends BaseSearchFragment {
   private final Lazy searchViewModel;
   private final Lazy playbackViewModel;
   private final Lazy accountViewModel;

   @Override
   public ScreenController createPrimaryController() {
      // Each Lazy resolves once and then returns its cached value, so the primary and secondary
      // controllers share the same view model instances.
      return new PrimarySearchController(this, (SearchViewModel) searchViewModel.getValue(), (PlaybackViewModel) playbackViewModel.getValue(), (AccountViewModel) accountViewModel.getValue());
   }

   @Override
   public ScreenController createSecondaryController() {
      return new SecondarySearchController(this, (SearchViewModel) searchViewModel.getValue(), (PlaybackViewModel) playbackViewModel.getValue(), (AccountViewModel) accountViewModel.getValue());
   }

   public SearchFragment() {
      OwnerProducer searchOwnerProducer = new OwnerProducer(0, this);
      this.searchViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SearchViewModel.class), new StoreProducer(1, searchOwnerProducer), null);
      this.playbackViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new StoreProducer(0, this), new FactoryProducer(this));
      OwnerProducer accountOwnerProducer = new OwnerProducer(1, this);
      this.accountViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AccountViewModel.class), new StoreProducer(2, accountOwnerProducer), null);
   }

   /** Searches for the query (a voice search handed on by the activity). */
   public void search(String query) {
      ((SearchViewModel) searchViewModel.getValue()).search(query);
   }
}
