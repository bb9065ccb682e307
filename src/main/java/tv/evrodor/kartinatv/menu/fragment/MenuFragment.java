/*
 * Menu fragment that builds a MenuScreenDelegate presenter, handing it an AccountViewModel, and a
 * MenuRouter router.
 */
package tv.evrodor.kartinatv.menu.fragment;

import tv.evrodor.kartinatv.base.fragment.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.menu.screen.MenuRouter;
import tv.evrodor.kartinatv.feature.menu.screen.MenuScreenDelegate;

public final class MenuFragment extends BaseMenuFragment {

   private final Lazy accountViewModel$delegate;

   public MenuFragment() {
      // The view model is not created here; the Lazy resolves it through the store producer chain
      // on its first getValue, and no factory producer is passed.
      OwnerProducer ownerProducer = new OwnerProducer(0, this);
      this.accountViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(AccountViewModel.class), new StoreProducer(1, ownerProducer), null);
   }

   @Override
   public ScreenController createPresenter() {
      // Reads the Lazy, so the first call creates or fetches the AccountViewModel and later calls
      // reuse the same instance.
      return new MenuScreenDelegate(this, (AccountViewModel)this.accountViewModel$delegate.getValue());
   }

   @Override
   public ScreenController createRouter() {
      return new MenuRouter(this);
   }
}
