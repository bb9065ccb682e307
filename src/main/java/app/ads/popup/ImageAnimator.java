/*
 * Image target that shows a loaded drawable as the ImageView's background and pans it
 * horizontally. When a resource is ready, the view jumps to a negative offset and animates to the
 * positive one over 15 seconds. Start, failure or clear resets the translation to zero and cancels
 * any pan. At most one ViewPropertyAnimator is tracked, and replaceAnimator cancels it before
 * starting another. Each drawable change tells the optional listener whether the load source
 * differs from LoadSource.Target.
 */
package app.ads.popup;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import app.ext.ResourceKt;

import app.image.target.RequestTrackingTarget;

import app.target.ImageTarget;
import app.target.LoadSource;

import res.Dimens;

final class ImageAnimator extends RequestTrackingTarget {
   private ViewPropertyAnimator animator;
   private final ImageView imageView;
   private final Function1 onFinished;
   private final float offscreenX;
   private final float targetX;

   public ImageAnimator(Context context, ImageView view, Function1 listener) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(view, "view");
      this.imageView = view;
      this.onFinished = listener;
      // Both ends use the same dimension, one negated, so the pan spans twice the offset; an
      // offset of 40 px moves from -40 to +40.
      this.offscreenX = -ResourceKt.getDimension2(Dimens.OFFSCREEN_OFFSET, context);
      this.targetX = ResourceKt.getDimension2(Dimens.OFFSCREEN_OFFSET, context);
   }

   private final void replaceAnimator(ViewPropertyAnimator viewPropertyAnimator) {
      ViewPropertyAnimator viewPropertyAnimator2 = this.animator;
      // The old animation is cancelled before a new one starts, and passing null just cancels it
      // and forgets it.
      if (viewPropertyAnimator2 != null) {
         viewPropertyAnimator2.cancel();
      }

      if (viewPropertyAnimator != null) {
         viewPropertyAnimator.start();
         viewPropertyAnimator2 = viewPropertyAnimator;
      } else
    	  viewPropertyAnimator2 = null;

      this.animator = viewPropertyAnimator2;
   }

   private final void setTranslation(float translation) {
      // Acts only when the offset actually changes, so repeated callbacks at the same offset keep
      // the current background and animation.
      if (this.imageView.getTranslationX() != translation) {
         this.replaceAnimator(null);
         this.imageView.setBackground(null);
         this.imageView.setTranslationX(translation);
      }

   }

   @Override
   public void onDrawableChanged(Drawable drawable, LoadSource loadSource) {
      Intrinsics.checkNotNullParameter(loadSource, "type");
      ViewCompat.setBackground(this.imageView, drawable);
      Function1 func = this.onFinished;
      if (func != null)
         func.invoke(loadSource != LoadSource.Target);
   }

   @Override
   public void onLoadCleared(ImageTarget target, Drawable drawable) {
      Intrinsics.checkNotNullParameter(target, "target");
      this.setTranslation(0.0F);
      super.onLoadCleared(target, drawable);
   }

   @Override
   public void onLoadFailed(ImageTarget target, Drawable drawable) {
      Intrinsics.checkNotNullParameter(target, "target");
      this.setTranslation(0.0F);
      super.onLoadFailed(target, drawable);
   }

   @Override
   public void onLoadStarted(ImageTarget target, Drawable placeholder) {
      Intrinsics.checkNotNullParameter(target, "target");
      this.setTranslation(0.0F);
      super.onLoadStarted(target, placeholder);
   }

   @Override
   public void onResourceReady(ImageTarget target, Drawable drawable) {
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(drawable, "drawable");
      this.setTranslation(this.offscreenX);
      super.onResourceReady(target, drawable);
      // Cancels any pan still tracked, since setTranslation skips cancelling when the view already
      // sits at the start offset.
      this.replaceAnimator(null);
      // Slowly pan the loaded image across the view.
      this.replaceAnimator(this.imageView
    		  .animate()
    		  .translationX(this.targetX)
    		  .setDuration(15000L));
   }
}
