/*
 * Stretches the wrapped drawable to exactly the wrapper's bounds, ignoring its aspect ratio, while
 * the intrinsic size still comes from the base wrapper.
 */
package drawable.scaling;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class MatchBoundsDrawable extends SizedDrawableWrapper {
   public MatchBoundsDrawable(Drawable drawable, int width, int height) {
      super(drawable, width, height);
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      drawable.setBounds(bounds);
   }
}
