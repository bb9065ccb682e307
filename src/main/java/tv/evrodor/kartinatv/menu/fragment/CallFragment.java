/*
 * Fragment for the call screen whose two factory overrides each build a new controller around this
 * fragment: a CallScreenDelegate as presenter and a CallRouter as router.
 */
package tv.evrodor.kartinatv.menu.fragment;

import tv.evrodor.kartinatv.base.fragment.BaseFragment;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.feature.menu.screen.CallRouter;
import tv.evrodor.kartinatv.feature.menu.screen.CallScreenDelegate;

public final class CallFragment extends BaseFragment {
   @Override
   public ScreenController createPresenter() {
      return new CallScreenDelegate(this);
   }

   @Override
   public ScreenController createRouter() {
      return new CallRouter(this);
   }
}
