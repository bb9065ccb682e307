/*
 * Forwards drawing, opacity, alpha and color filter to the wrapped drawable, which is also kept in
 * its own field so subclasses can place it by overriding onBoundsChange.
 */
package drawable.scaling;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

// Wraps a drawable and reports the given size as intrinsic size when it is positive.
public abstract class SizedDrawableWrapper extends android.graphics.drawable.DrawableWrapper {
   protected Drawable drawable;
   protected int width;
   protected int height;

   public SizedDrawableWrapper(Drawable drawable, int width, int height) {
      super(drawable);
      this.width = width;
      this.height = height;
      this.drawable = drawable;
   }

   /**
    * A recycled bitmap cannot be drawn, so for that case nothing is drawn and only a warning is
    * logged.
    */
   @Override
   public void draw(Canvas canvas) {
      if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap().isRecycled()) {
         Log.w("ImageLoader", "Drawable is trying to draw recycled bitmap. Skipping");
      }
      else {
         drawable.draw(canvas);
      }
   }

   @Override
   public int getIntrinsicHeight() {
      // A size of zero or less falls back to the wrapped drawable: height 0 gives its intrinsic
      // height, while height 120 gives 120. getIntrinsicWidth follows the same rule.
      return height <= 0 ? drawable.getIntrinsicHeight() : height;
   }

   @Override
   public int getIntrinsicWidth() {
      return width <= 0 ? drawable.getIntrinsicWidth() : width;
   }

   @Override
   public int getOpacity() {
      return drawable.getOpacity();
   }

   @Override
   public void setAlpha(int alpha) {
      drawable.setAlpha(alpha);
   }

   @Override
   public void setColorFilter(ColorFilter colorFilter) {
      drawable.setColorFilter(colorFilter);
   }
}
