/*
 * Holds the navigation arguments for the authorization screen together with a starting NavState
 * built once per instance. The NavHolder getters return both as stored, and a null argument is
 * rejected at construction.
 */
package auth.state;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torrovo.navigation.auth.AuthorizationNavArgs;

import navigation.NavHolder;
import navigation.NavState;

public final class AuthorizationViewState implements NavHolder {
   private final AuthorizationNavArgs navArgs;
   private final NavState initialState;

   public AuthorizationViewState(AuthorizationNavArgs args) {
      Intrinsics.checkNotNullParameter(args, "args");
      this.navArgs = args;
      this.initialState = new NavState(false, false, false, null, 15, (DefaultConstructorMarker)null);
   }

   @Override
   public AuthorizationNavArgs getNavArgs() {
      return this.navArgs;
   }

   @Override
   public NavState getInitialState() {
      return this.initialState;
   }
}
