/*
 * Wraps a target so that each drawable it is handed gets a color filter before being passed on.
 */
package app.target.tint

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import app.target.ImageTarget
import app.target.LoadSource
import app.target.WrappingTarget

/** A target that shows every drawable through a [color] filter in [mode]. */
fun tinted(target: ImageTarget, color: Int, mode: PorterDuff.Mode): ImageTarget =
    object : WrappingTarget(target) {
        override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
            // mutate() keeps the filter off state shared with other drawables from the same
            // resource; a null drawable passes through as null.
            delegate.onDrawableChanged(
                drawable?.mutate()?.apply { colorFilter = PorterDuffColorFilter(color, mode) },
                loadSource,
            )
        }
    }
