/*
 * Scales the wrapped drawable, up or down, until it just fits inside the bounds with its aspect
 * ratio kept, and centers it on both axes.
 */
package drawable.scaling;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CenteredDrawable extends SizedDrawableWrapper {
   public CenteredDrawable(Drawable drawable, int width, int height) {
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
      // Here height holds the horizontal size and width the vertical one: for bounds 200x100 and a
      // 400x100 drawable, 4 > 2, so the result is 200 wide and 200*100/400 = 50 tall, placed at
      // top 25.
      if ((widthDrawable / (float) heightDrawable) > (widthBounds / (float) heightBounds)) {
         width = (widthBounds * heightDrawable) / widthDrawable;
         height = widthBounds;
      }
      else {
         width = heightBounds;
         height = (heightBounds * widthDrawable) / heightDrawable;
      }

      int left = bounds.left + ((widthBounds - height) / 2);
      int top = bounds.top + ((heightBounds - width) / 2);
      drawable.setBounds(left, top, left + height, top + width);
   }
}
