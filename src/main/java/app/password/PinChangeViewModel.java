/*
 * Handles a parental-control PIN change. loadCurrentCode copies the protected code from the shared
 * ParentalControlViewModel's current data into currentCode. submitPinChange sends the old, new and
 * confirm codes through ParentalControlRequests. On success the new code is written back into the
 * shared data and republished, and the weakly held view gets a message and then onPinChanged; on
 * failure the view gets showError. setMainViewModel and setView must be called first, because both
 * getters throw while their field is unset.
 */
package app.password;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ext.ResourceKt;
import app.parentalcontrol.ParentalControlRequests;
import app.parentalcontrol2.ParentalControlViewModel;
import app.resources.StringResources;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData;

import io.reactivex.functions.Action;

import handler.scheduler.Schedulers;

import io.reactivex.Completable;

import java.lang.ref.WeakReference;

public final class PinChangeViewModel extends ViewModel {
   /**
    * Held weakly, and each callback reads get() again, so a view that has been collected is
    * skipped rather than called.
    */
   public WeakReference view;
   /**
    * Sent as the old code with every change request. It stays an empty string until
    * loadCurrentCode finds current data.
    */
   private String currentCode = "";
   /**
    * Tracks the running request. It starts as an already-disposed instance so that the first
    * submitPinChange passes the busy check.
    */
   private Disposable disposable;
   /**
    * Read through getMainViewModel, which throws UninitializedPropertyAccessException while this
    * is null.
    */
   public ParentalControlViewModel mainViewModel;

   public PinChangeViewModel() {
      super();
      Disposable initial = Disposables.disposed();
      Intrinsics.checkNotNullExpressionValue(initial, "disposed(...)");
      this.disposable = initial;
   }

   /**
    * Success path. The shared data is updated only when current data exists, but the view is
    * notified either way. The weak reference is read separately before each of the two view calls,
    * so either call can be skipped on its own.
    */
   private static final void applyPinChange(PinChangeViewModel viewModel, String newCode) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      Intrinsics.checkNotNullParameter(newCode, "$newCode");
      ParentalControlData data = viewModel.getMainViewModel().getCurrentData();
      if (data != null) {
         // Mutates the data object in place and then republishes that same object.
         data.setProtectedCode(newCode);
         viewModel.getMainViewModel().publishData(data);
      }

      PinChangeView messageView = (PinChangeView)viewModel.getView().get();
      if (messageView != null) {
         messageView.showMessage(ResourceKt.getString(StringResources.pinChanged));
      }

      PinChangeView resultView = (PinChangeView)viewModel.getView().get();
      if (resultView != null) {
         resultView.onPinChanged();
      }
   }

   // Forwards a failed PIN change to the attached view.
   private final class ErrorHandler extends Lambda implements Function1 {
      /**
       * Arity 1 matches the single argument that Function1.invoke receives.
       */
      ErrorHandler() {
         super(1);
      }

      @Override
      public Object invoke(Object error) {
         this.handleError((Throwable)error);
         return Unit.INSTANCE;
      }

      /**
       * The error is dropped when the view is gone. Otherwise the checkNotNull makes a null error
       * throw instead of reaching showError.
       */
      public final void handleError(Throwable e) {
         PinChangeView target = (PinChangeView)PinChangeViewModel.this.getView().get();
         if (target != null) {
            Intrinsics.checkNotNull(e);
            target.showError(e);
         }

      }
   }

   /**
    * Lets the RxJava error consumer call the Kotlin Function1 error handler.
    */
   private static final void invokeCallback(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "$tmp0");
      function.invoke(value);
   }

   public final void setMainViewModel(ParentalControlViewModel value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.mainViewModel = value;
   }

   public final void setView(WeakReference value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.view = value;
   }

   /**
    * When there is no current data, currentCode keeps its previous value, which is an empty string
    * on first use.
    */
   public final void loadCurrentCode() {
      ParentalControlData data = this.getMainViewModel().getCurrentData();
      if (data != null) {
         this.currentCode = data.getProtectedCode();
      }

   }

   public final void submitPinChange(String newCode, String confirmCode) {
      Intrinsics.checkNotNullParameter(newCode, "newCode");
      Intrinsics.checkNotNullParameter(confirmCode, "confirmCode");
      // A request is still running.
      if (!this.disposable.isDisposed()) {
         return;
      }
      // currentCode is read at subscribe time, so call loadCurrentCode beforehand or the request
      // carries an empty old code.
      Completable request = ParentalControlRequests.instance.changeProtectedCode(this.currentCode, newCode, confirmCode).subscribeOn(Schedulers.getImmediate());
      // Captures newCode so the success handler writes exactly the code that was submitted.
      Action onComplete = () -> applyPinChange(this, newCode);
      Function1 onError = new ErrorHandler();
      Disposable subscription = request.subscribe(onComplete, error -> invokeCallback(onError, error));
      Intrinsics.checkNotNullExpressionValue(subscription, "subscribe(...)");
      // Storing the subscription makes later calls return early until it reports itself disposed.
      this.disposable = subscription;
   }

   /**
    * Throws UninitializedPropertyAccessException while setMainViewModel has not been called; it
    * never returns null.
    */
   public final ParentalControlViewModel getMainViewModel() {
      ParentalControlViewModel current = this.mainViewModel;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
         return null;
      }
   }

   /**
    * Same contract as getMainViewModel, but for the view reference set through setView.
    */
   public final WeakReference getView() {
      WeakReference current = this.view;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("view");
         return null;
      }
   }

   /**
    * On success the view model calls showMessage first and onPinChanged second; showError is
    * called only on a failed request.
    */
   public interface PinChangeView {
      void showError(Throwable error);

      void showMessage(String message);

      void onPinChanged();
   }
}
