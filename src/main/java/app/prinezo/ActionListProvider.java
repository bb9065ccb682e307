/*
 * Builds the episode action list the first time it is read: Play first, then Episodes, in display
 * order. One shared instance is used.
 */
package app.prinezo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ActionListProvider extends Lambda implements Function0 {
   public static final ActionListProvider INSTANCE = new ActionListProvider();

   ActionListProvider() {
      super(0);
   }

   public final List invoke() {
      return CollectionsKt.listOf((Object[])(new EpisodesViewModel.EpisodesAction[]{EpisodesViewModel.EpisodesAction.Play, EpisodesViewModel.EpisodesAction.Episodes}));
   }
}
