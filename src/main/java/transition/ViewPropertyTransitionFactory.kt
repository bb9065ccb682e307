package transition

import android.graphics.drawable.Drawable
import app.image.target.ViewTarget
import app.target.ImageTarget
import app.target.LoadSource
import app.target.WrappingTarget

/** A target whose view fades in (alpha 0 to 1) over [durationMs] each time an image is loaded. */
object ViewPropertyTransitionFactory {
    @JvmStatic
    fun build(target: ViewTarget, durationMs: Long): ImageTarget =
        object : WrappingTarget(target) {
            override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
                target.onDrawableChanged(drawable, loadSource)
                if (drawable != null && loadSource == LoadSource.Target) {
                    target.view.alpha = 0f
                    target.view.animate().alpha(1f).setDuration(durationMs).start()
                }
            }
        }
}
