/*
 * Gravity is resolved against the app's current layout direction, so relative start and end values
 * map to left or right before placement.
 */
package drawable.scaling;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import app.ext.ContextKt;

// Scales the drawable to cover the bounds and places it according to the gravity.
public final class GravityDrawable extends SizedDrawableWrapper {
   private int gravity;

   public GravityDrawable(Drawable drawable, int width, int height, int gravity) {
      super(drawable, width, height);
      this.gravity = gravity;
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      int widthBounds = bounds.width();
      int heightBounds = bounds.height();
      int widthDrawable = drawable.getIntrinsicWidth();
      int heightDrawable = drawable.getIntrinsicHeight();
      int width;
      int height;
      // For bounds 100x100 and a 200x100 drawable, 2 > 1, so it becomes 200x100 and overflows
      // sideways; centered, left = (100 - 200)/2 = -50.
      if ((widthDrawable / (float) heightDrawable) > (widthBounds / (float) heightBounds)) {
         width = (widthDrawable * heightBounds) / heightDrawable;
         height = heightBounds;
      }
      else {
         width = widthBounds;
         height = (widthBounds * heightDrawable) / widthDrawable;
      }

      int absoluteGravity = Gravity.getAbsoluteGravity(this.gravity,
              ContextKt.getApp().getResources().getConfiguration().getLayoutDirection());
      int top;
      label48:
      {
         // The check against 48 wins over the check against 80; when neither matches, the vertical
         // offset is half the leftover space, which is negative when the drawable is taller than
         // the bounds.
         if ((absoluteGravity & 48) != 48) {
            top = heightBounds - height;
            if ((absoluteGravity & 80) == 80) {
               break label48;
            }

            top /= 2;
         }
         else {
            top = 0;
         }
      }

      int left;
      if ((absoluteGravity & 3) != 3) {
         if ((absoluteGravity & 5) == 5) {
            left = widthBounds - width;
         }
         else {
            left = (widthBounds - width) / 2;
         }
      }
      else {
         left = 0;
      }

      // The offsets count from zero, not from bounds.left or bounds.top.
      drawable.setBounds(left, top, left + width, top + height);
   }
}
