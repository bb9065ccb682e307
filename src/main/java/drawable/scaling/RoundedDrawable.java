/*
 * Rebuilds a rounded-rectangle path on every bounds change and clips each draw of the wrapped
 * drawable to that path.
 */
package drawable.scaling;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// Clips the wrapped drawable to a rectangle with rounded corners.
public final class RoundedDrawable extends android.graphics.drawable.DrawableWrapper {
   private final int radius;
   private final Path path;

   public RoundedDrawable(Drawable drawable, int radius) {
      super(drawable);
      this.radius = radius;
      this.path = new Path();
   }

   @Override
   public void draw(Canvas canvas) {
      // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
      canvas.save();
      canvas.clipPath(this.path);
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
         drawable.draw(canvas);
      }

      canvas.restore();
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      // The super call passes the new bounds on to the wrapped drawable; the path is then built at
      // the origin with the bounds' size, not offset by bounds.left or bounds.top.
      super.onBoundsChange(bounds);
      RectF rect = new RectF(0.0F, 0.0F, (float) bounds.width(), (float) bounds.height());
      this.path.reset();
      this.path.addRoundRect(rect, (float) this.radius, (float) this.radius, Path.Direction.CW);
   }
}
