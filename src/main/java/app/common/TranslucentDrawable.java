/*
 * Base drawable whose getOpacity returns -3, the value of PixelFormat.TRANSLUCENT.
 */
package app.common;

import android.graphics.drawable.Drawable;

public abstract class TranslucentDrawable extends Drawable {
    @Override
    public int getOpacity() {
        return -3;
    }
}
