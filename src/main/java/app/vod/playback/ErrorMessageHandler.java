/*
 * Turns an error from starting an episode into an optional user message and hands it to a
 * callback. Only a CloudException whose code equals the unavailable-content code yields its result
 * text; any other error yields null.
 */
package app.vod.playback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.asset2.ErrorCode;

import com.selnolix.cms.base.exceptions.CloudException;

final class ErrorMessageHandler extends Lambda implements Function1 {
   final Function1 callback;

   ErrorMessageHandler(Function1 callback) {
      super(1);
      this.callback = callback;
   }

   public final void handleErrorMessage(Throwable error) {
      boolean isCloudError = error instanceof CloudException;
      String message = null;
      CloudException cloudError;
      if (isCloudError) {
         cloudError = (CloudException)error;
      } else {
         cloudError = null;
      }

      if (cloudError != null && cloudError.getCode() == ErrorCode.UnavailableContent.getCode()) {
         message = ((CloudException)error).getResult();
      }

      // The callback is invoked even when the message is null, so each receiver decides what a
      // missing message means. A null callback is simply skipped.
      Function1 callback = this.callback;
      if (callback != null) {
         callback.invoke(message);
      }

   }

   @Override
   public Object invoke(Object error) {
      this.handleErrorMessage((Throwable)error);
      return Unit.INSTANCE;
   }
}
