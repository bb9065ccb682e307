/*
 * Shows Android toasts from any thread. A call off the main thread is reposted to MainExecutor's
 * handler, which runs showMessage again on the main thread. There the ToastLength is mapped to
 * Toast's own duration flag. showMessageRes resolves a string resource first and then takes the
 * same path.
 */
package toast;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import app.common.MainExecutor;
import app.ext.ResourceKt;

public final class ToastPresenter {
   private final Context context;

   public ToastPresenter(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
   }

   /**
    * Runs on the main-thread handler. It re-enters showMessage, which now takes the direct branch.
    */
   private static final void showOnMainThread$lambda$1(ToastPresenter presenter, String message, ToastLength length) {
      Intrinsics.checkNotNullParameter(presenter, "this$0");
      Intrinsics.checkNotNullParameter(message, "$message");
      Intrinsics.checkNotNullParameter(length, "$length");
      presenter.showMessage(message, length);
   }

   public final void showMessageRes(int resId, ToastLength length) {
      Intrinsics.checkNotNullParameter(length, "length");
      // The string is resolved on the calling thread, before any repost to the main thread.
      String message = ResourceKt.getString(resId);
      this.showMessage(message, length);
   }

   public final void showMessage(String message, ToastLength length) {
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(length, "length");
      // Off the main thread nothing is shown here; the message and length are captured and the
      // whole call is repeated later through the handler.
      if (!MainExecutor.isMainThread()) {
         MainExecutor.handler.post(() -> showOnMainThread$lambda$1(this, message, length));
      } else {
         int duration;
         switch (length) {
            case Long:
               // Toast.LENGTH_LONG is 1 and Toast.LENGTH_SHORT is 0.
               duration = 1;
               break;
            case Short:
               duration = 0;
               break;
            default:
               // Reached only for a value outside the two listed constants.
               throw new NoWhenBranchMatchedException();
         }

         Toast.makeText(this.context, message, duration).show();
      }
   }

   public static enum ToastLength {
      Short(2000L),
      Long(3500L);

      /**
       * Milliseconds: 2000 for Short and 3500 for Long. showMessage does not read this value;
       * Toast's own duration flag decides how long the toast stays.
       */
      private final long durationInMills;

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

      private ToastLength(long durationInMills) {
         this.durationInMills = durationInMills;
      }

      public final long getDurationInMills() {
         return this.durationInMills;
      }

      public static EnumEntries getEntries() {
         return $ENTRIES;
      }
   }
}
