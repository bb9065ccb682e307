/*
 * A checkbox stripe item for one age limit. Selecting it sends that limit to the server through
 * ParentalControlRequests. On success it updates the owner's local VOD data, publishes that data
 * to the main view model and rebuilds the limit list. On failure it reports the error to the
 * owner's ErrorListener, if the view still exists. The owner keeps the single Disposable for the
 * request.
 */
package app.parentalcontrol3;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Completable;

import android.content.Context;

import app.parentalcontrol.ParentalControlRequests;
import app.stripe2.CheckableItem;
import app.stripe2.StripeItemType;

import io.reactivex.disposables.Disposable;

import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData;
import com.selnolix.model.parental_control.AgeLimit;

import io.reactivex.functions.Action;


public final class LimitSelectionItem extends CheckableItem {
  final AgeLimit ageLimit;
  final ParentalControlViewModel owner;
  private final String limitKey;

  /**
   * This runs on the main thread after the request succeeds. If the main view model has no current
   * data, only the local limit and the list are updated.
   */
  private static final void onLimitSelected(ParentalControlViewModel viewModel, AgeLimit item) {
    Intrinsics.checkNotNullParameter(viewModel, "this$0");
    Intrinsics.checkNotNullParameter(item, "$item");
    ParentalControlViewModel.getControlData(viewModel).setCurrentLimit(item.getLimit());
    ParentalControlData currentData = viewModel.getMainViewModel().getCurrentData();
    if (currentData != null) {
      currentData.setVod(ParentalControlViewModel.getControlData(viewModel));
      viewModel.getMainViewModel().publishData(currentData);
    }
    // Rebuilding the list moves the check mark to the limit that was just selected.
    ParentalControlViewModel.reloadLimits(viewModel);
  }

  private static final void invokeOnNext(Function1 function1, Object value) {
    Intrinsics.checkNotNullParameter(function1, "$tmp0");
    function1.invoke(value);
  }

  @Override
  protected boolean isAvailableIn(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Disposing the previous request first means that when selections follow quickly, only the
    // last one's result is applied.
    ParentalControlViewModel.getDisposable(this.owner).dispose();
    ParentalControlViewModel parentalControlViewModel = this.owner;
    Completable completable = ParentalControlRequests.instance.setCurrentAgeLimit(ParentalControlViewModel.getDataId(parentalControlViewModel), this.ageLimit.getLimit()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    Action action = () -> onLimitSelected(this.owner, this.ageLimit);
    final Function1 function1 = error -> {
      // The view is held weakly; if it is gone, the error is dropped.
      ParentalControlViewModel.ErrorListener errorListener = (ParentalControlViewModel.ErrorListener) this.owner.getView().get();
      if (errorListener != null) {
        Intrinsics.checkNotNull(error);
        errorListener.onError((Throwable) error);
      }
      return Unit.INSTANCE;
    };
    // The subscription is stored in the owner so that the next selection or onCleared can cancel
    // it.
    Disposable subscription = completable.subscribe(action, error -> invokeOnNext(function1, error));
    Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
    ParentalControlViewModel.setDisposable(parentalControlViewModel, subscription);
    return true;
  }

  @Override
  public String getId() {
    return this.limitKey;
  }

  LimitSelectionItem(AgeLimit ageLimit, ParentalControlViewModel owner, StripeItemType.CheckboxType type, String title, boolean checked) {
    super(type, title, null, checked, null, false, 52, null);
    this.ageLimit = ageLimit;
    this.owner = owner;
    // For example, limit 16 gives the id "__age_limit_16__", which stays unique as long as the
    // limit values are unique.
    this.limitKey = "__age_limit_" + ageLimit.getLimit() + "__";
  }
}
