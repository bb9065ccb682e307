/*
 * A Function0 singleton that LazyKt.lazy uses to build the tab list once per view model. It
 * creates one TabItem for each ParentalTab entry, in declaration order.
 */
package app.parentalcontrol3;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TabsProvider extends Lambda implements Function0 {
  public static final TabsProvider INSTANCE = new TabsProvider();

  TabsProvider() {
    super(0);
  }

  @Override
  public final List invoke() {
    Iterable<ParentalControlViewModel.ParentalTab> entries = ParentalControlViewModel.ParentalTab.getEntries();
    Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
    for (ParentalControlViewModel.ParentalTab parentalTab : entries) {
      arrayList.add(new ParentalControlViewModel.TabItem(parentalTab));
    }
    return (List) arrayList;
  }
}
