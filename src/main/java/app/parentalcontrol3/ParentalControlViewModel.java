/*
 * View model for the VOD age-limit settings. loadParentalData copies the protected-data id and the
 * VOD control data from the main view model. publishLimitItems then builds one LimitSelectionItem
 * per limit and emits the checked index with the items through a BehaviorSubject. setMainViewModel
 * and setView must be called before anything that reads mainViewModel or the view, or an
 * uninitialized-property exception is thrown. The tab list is built lazily once, and one
 * Disposable tracks the pending limit request and is disposed on clear.
 */
package app.parentalcontrol3;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import androidx.lifecycle.ViewModel;

import app.ext.ResourceKt;
import app.resources.StringResources;
import app.stripe2.CheckableItem;
import app.stripe2.IconItem;
import app.stripe2.StripeItemType;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData;
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlVodData;
import com.selnolix.model.parental_control.AgeLimit;
import com.selnolix.views.stripe.StripeItem;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ParentalControlViewModel extends ViewModel {
  /**
   * Held through a WeakReference, so this view model does not keep the view reachable.
   */
  public WeakReference viewRef;
  public app.parentalcontrol2.ParentalControlViewModel mainViewModel;
  /**
   * The tab list is built by TabsProvider on the first getTabs call and cached afterwards.
   */
  private final Lazy limitTabs = LazyKt.lazy(TabsProvider.INSTANCE);
  /**
   * As a BehaviorSubject, it replays the last (checkedIndex, items) pair to each new subscriber.
   */
  private final BehaviorSubject limitsSubject;
  private final Observable limitsObservable;
  /**
   * Stays an empty string until loadParentalData finds current data.
   */
  private String dataId;
  private ParentalControlVodData controlData;
  private Disposable disposable;

  public ParentalControlViewModel() {
    BehaviorSubject subject = BehaviorSubject.create();
    Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
    this.limitsSubject = subject;
    this.limitsObservable = subject;
    this.dataId = "";
    this.controlData = ParentalControlVodData.Companion.getDefault();
    Disposable disposed = Disposables.disposed();
    Intrinsics.checkNotNullExpressionValue(disposed, "disposed(...)");
    // The starting value is an already-disposed Disposable, so disposing it before any request, in
    // LimitSelectionItem or onCleared, does nothing.
    this.disposable = disposed;
  }

  private final void publishLimitItems() {
    ParentalControlVodData parentalControlVodData = this.controlData;
    // The default age limit is always placed at index 0, ahead of the server-provided limits.
    Iterable limits = CollectionsKt.plus(CollectionsKt.listOf(AgeLimit.Companion.getDefault()), parentalControlVodData.getLimits());
    Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(limits, 10));
    int checkedIndex = 0;
    int index = 0;
    for (Object limit : limits) {
      int nextIndex = index + 1;
      // The index can turn negative only through int overflow, which Kotlin's indexed iteration
      // reports as an exception.
      if (index < 0) {
        CollectionsKt.throwIndexOverflow();
      }
      Pair limitItem = createLimitItem((AgeLimit) limit);
      if (((Boolean) limitItem.getFirst()).booleanValue()) {
        // If several items are checked, the last one wins; if none is checked, the index stays 0,
        // the default entry. For example, with limits [A, B] and B current, the index is 2.
        checkedIndex = index;
      }
      arrayList.add((StripeItem) limitItem.getSecond());
      index = nextIndex;
    }
    this.limitsSubject.onNext(TuplesKt.to(checkedIndex, arrayList));
  }

  // Accessors used by LimitSelectionItem.
  public static final Disposable getDisposable(ParentalControlViewModel viewModel) {
    return viewModel.disposable;
  }

  public static final String getDataId(ParentalControlViewModel viewModel) {
    return viewModel.dataId;
  }

  public static final ParentalControlVodData getControlData(ParentalControlViewModel viewModel) {
    return viewModel.controlData;
  }

  /**
   * Rebuilds and re-emits the whole list from the current controlData.
   */
  public static final void reloadLimits(ParentalControlViewModel viewModel) {
    viewModel.publishLimitItems();
  }

  public static final void setDisposable(ParentalControlViewModel viewModel, Disposable disposable) {
    viewModel.disposable = disposable;
  }

  public static enum ParentalTab {
    Limits(StringResources.limitsTabTitle);

    /**
     * The enum values are cached once as an EnumEntries list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int titleId;

    ParentalTab(int titleId) {
      this.titleId = titleId;
    }

    public static EnumEntries getEntries() {
      return entries;
    }

    public final int getTitleId() {
      return this.titleId;
    }
  }

  public interface ErrorListener {
    void onError(Throwable error);
  }

  /**
   * An icon stripe item whose title is resolved from the tab's string resource when the item is
   * created.
   */
  public static final class TabItem extends IconItem {
    private final ParentalTab tab;

    public TabItem(ParentalTab t) {
      super(StripeItemType.IconType.INSTANCE, ResourceKt.getString(t.getTitleId()), null, null, false, false, 60, null);
      Intrinsics.checkNotNullParameter(t, "tab");
      this.tab = t;
    }

    public final ParentalTab getTab() {
      return this.tab;
    }
  }

  private final Pair createLimitItem(AgeLimit limit) {
    StripeItemType.CheckboxType checkboxType = StripeItemType.CheckboxType.INSTANCE;
    String title = limit.getTitle();
    // An item is checked when its limit value equals the stored current limit.
    boolean checked = limit.getLimit() == this.controlData.getCurrentLimit();
    CheckableItem item = new LimitSelectionItem(limit, this, checkboxType, title, checked);
    return TuplesKt.to(item.getChecked(), item);
  }

  public final app.parentalcontrol2.ParentalControlViewModel getMainViewModel() {
    app.parentalcontrol2.ParentalControlViewModel parentalControlViewModel = this.mainViewModel;
    if (parentalControlViewModel != null) {
      return parentalControlViewModel;
    }
    // This throws if setMainViewModel has not been called yet; the return null after it is never
    // reached.
    Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
    return null;
  }

  public final WeakReference getView() {
    WeakReference weakReference = this.viewRef;
    if (weakReference != null) {
      return weakReference;
    }
    Intrinsics.throwUninitializedPropertyAccessException("view");
    return null;
  }

  /**
   * Only the Limits tab triggers a rebuild and emission of the list.
   */
  public final void onTabSelected(ParentalTab parentalTab) {
    Intrinsics.checkNotNullParameter(parentalTab, "tab");
    switch (parentalTab) {
      case Limits:
        publishLimitItems();
        return;
      default:
        return;
    }
  }

  public final void setMainViewModel(app.parentalcontrol2.ParentalControlViewModel parentalControlViewModel) {
    Intrinsics.checkNotNullParameter(parentalControlViewModel, "<set-?>");
    this.mainViewModel = parentalControlViewModel;
  }

  public final void setView(WeakReference weakReference) {
    Intrinsics.checkNotNullParameter(weakReference, "<set-?>");
    this.viewRef = weakReference;
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // Cancels any pending limit request so its callbacks do not run after the view model is
    // cleared.
    this.disposable.dispose();
  }

  public final Observable getLimitsObservable() {
    return this.limitsObservable;
  }

  public final List getTabs() {
    return (List) this.limitTabs.getValue();
  }

  public final void loadParentalData() {
    // When there is no current data, the previous dataId and controlData are kept.
    ParentalControlData currentData = getMainViewModel().getCurrentData();
    if (currentData != null) {
      this.dataId = currentData.getProtectedCode();
      this.controlData = currentData.getVod();
    }
  }
}
