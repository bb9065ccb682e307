/*
 * One-argument callback that ImageAnimator invokes with a Boolean. It shows the presenter's close
 * button when the value is false and makes it invisible, still taking its space, when the value is
 * true.
 */
package app.ads.popup;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import app.ext.ViewKt;

final class EnabledListener extends Lambda implements Function1 {
   final AdPopupPresenter presenter;

   EnabledListener(AdPopupPresenter presenter) {
      super(1);
      this.presenter = presenter;
   }

   @Override
   public Object invoke(Object value) {
      this.setActionEnabled((Boolean)value);
      return Unit.INSTANCE;
   }

   public final void setActionEnabled(boolean enabled) {
      ViewKt.setVisibleOrInvisible(AdPopupPresenter.access$getView(this.presenter).getCloseButton(), enabled ^ true);
   }
}
