/*
 * Keeps the wrapped drawable at its own intrinsic size, not the size given to the constructor,
 * unless it is larger than the bounds on either axis.
 */
package drawable.scaling;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Shrinks the drawable to fit the bounds if needed, centered horizontally and aligned to the bottom.
public final class FitInsideDrawable extends SizedDrawableWrapper {
   public FitInsideDrawable(Drawable drawable, int width, int height) {
      super(drawable, width, height);
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      int widthBounds = bounds.width();
      int heightBounds = bounds.height();
      int widthDrawable = drawable.getIntrinsicWidth();
      int heightDrawable = drawable.getIntrinsicHeight();
      int width;
      int height;
      if ((widthDrawable > widthBounds) || (heightDrawable > heightBounds)) {
         // The wider ratio decides which side touches the bounds: for bounds 100x100 and a 200x50
         // drawable, 4 > 1, so the result is 100 wide and 100*50/200 = 25 tall.
         if ((widthDrawable / (float) heightDrawable) > (widthBounds / (float) heightBounds)) {
            width = widthBounds;
            height = (widthBounds * heightDrawable) / widthDrawable;
         }
         else {
            width = (heightBounds * widthDrawable) / heightDrawable;
            height = heightBounds;
         }
      }
      else {
         width = widthDrawable;
         height = heightDrawable;
      }

      int left = bounds.left + ((widthBounds - width) / 2);
      // The top is measured up from bounds.bottom, so a drawable shorter than the bounds leaves
      // its free space above it.
      int top = bounds.bottom - height;
      drawable.setBounds(left, top, left + width, top + height);
   }
}
