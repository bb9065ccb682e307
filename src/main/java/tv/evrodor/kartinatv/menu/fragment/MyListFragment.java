/*
 * List fragment for saved items whose presenter and router both receive the same PlaybackViewModel
 * and FavoritesViewModel, taken from two Lazy fields built in the constructor. Each Lazy keeps its
 * first value, so whichever of createPresenter or createRouter runs first creates the view models
 * and the other reuses them.
 */
package tv.evrodor.kartinatv.menu.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.menu.screen.MyListRouter;
import tv.evrodor.kartinatv.feature.menu.screen.MyListScreenDelegate;
import tv.evrodor.kartinatv.menu.fragment.viewmodel.FavoritesViewModel;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

public final class MyListFragment extends BaseListFragment {

   private final Lazy favoritesViewModel$delegate;
   private final Lazy playbackViewModel$delegate;

   public MyListFragment() {
      // FavoritesViewModel gets its store through an owner producer wrapped in a store producer,
      // with no factory producer, unlike PlaybackViewModel below.
      OwnerProducer ownerProducer = new OwnerProducer(1, this);
      this.favoritesViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(FavoritesViewModel.class), new StoreProducer(3, ownerProducer), null);
      // PlaybackViewModel's store producer is built on this fragment directly and comes with an
      // explicit factory producer.
      this.playbackViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(PlaybackViewModel.class), new StoreProducer(2, this),
            new FactoryProducer(1, this));
   }

   @Override
   public ScreenController createPresenter() {
      return new MyListScreenDelegate(this, (PlaybackViewModel)this.playbackViewModel$delegate.getValue(),
            (FavoritesViewModel)this.favoritesViewModel$delegate.getValue());
   }

   @Override
   public ScreenController createRouter() {
      return new MyListRouter(this, (PlaybackViewModel)this.playbackViewModel$delegate.getValue(),
            (FavoritesViewModel)this.favoritesViewModel$delegate.getValue());
   }
}
