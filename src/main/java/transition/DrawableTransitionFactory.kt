package transition

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import app.target.ImageTarget
import app.target.LoadSource
import app.target.WrappingTarget

/**
 * A target that cross-fades each loaded image in over the drawable shown before it, starting from
 * [placeholder]; placeholders and errors are shown as they come.
 */
object DrawableTransitionFactory {
    @JvmStatic
    fun build(target: ImageTarget, placeholder: Drawable, durationMs: Long): ImageTarget =
        object : WrappingTarget(target) {
            private var shown: Drawable = placeholder

            override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
                if (drawable == null || loadSource != LoadSource.Target) {
                    delegate.onDrawableChanged(drawable ?: placeholder, loadSource)
                    return
                }
                val fade = TransitionDrawable(arrayOf(shown, drawable)).apply {
                    isCrossFadeEnabled = true
                    startTransition(durationMs.toInt())
                }
                shown = drawable
                delegate.onDrawableChanged(fade, loadSource)
            }
        }
}
