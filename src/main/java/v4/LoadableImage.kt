package v4

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import app.ext.ResourceKt
import app.target.ImageTarget
import app.target.LoadSource
import app.target.WrappingTarget

/**
 * An image target that a screen decorated: loads go through it, and the screen can also show a
 * drawable of its own with [setDrawable].
 */
abstract class LoadableImage(target: ImageTarget) : WrappingTarget(target) {
    fun setDrawable(drawable: Drawable?, loadSource: LoadSource) = onDrawableChanged(drawable, loadSource)
}

/** Draws the overlay drawable over every image shown. */
private class OverlayImage(target: ImageTarget, private val overlayResId: Int) : LoadableImage(target) {
    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val overlay = ResourceKt.getDrawable(overlayResId)
        val shown = if (drawable != null && overlay != null) LayerDrawable(arrayOf(drawable, overlay)) else drawable
        delegate.onDrawableChanged(shown, loadSource)
    }
}

/** Fades each loaded image in from transparent over durationMs; placeholders show at once. */
private class FadeInImage(target: ImageTarget, private val durationMs: Int) : LoadableImage(target) {
    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val shown = if (drawable != null && loadSource == LoadSource.Target) {
            TransitionDrawable(arrayOf(ColorDrawable(Color.TRANSPARENT), drawable)).apply {
                isCrossFadeEnabled = true
                startTransition(durationMs)
            }
        } else {
            drawable
        }
        delegate.onDrawableChanged(shown, loadSource)
    }
}

/** Cross-fades from the image shown (at first the given drawable) to each new one over durationMs. */
private class CrossfadeImage(target: ImageTarget, initial: Drawable, private val durationMs: Long) : LoadableImage(target) {
    private var current: Drawable = initial

    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val previous = current
        val shown = if (drawable != null && drawable !== previous) {
            TransitionDrawable(arrayOf(previous, drawable)).apply {
                isCrossFadeEnabled = true
                startTransition(durationMs.toInt())
            }
        } else {
            drawable
        }
        if (drawable != null) current = drawable
        delegate.onDrawableChanged(shown, loadSource)
    }
}

fun ImageTarget.withOverlay(overlayResId: Int): LoadableImage = OverlayImage(this, overlayResId)

fun ImageTarget.fadeIn(durationMs: Int): LoadableImage = FadeInImage(this, durationMs)

fun ImageTarget.crossfade(drawable: Drawable, duration: Long): LoadableImage = CrossfadeImage(this, drawable, duration)
