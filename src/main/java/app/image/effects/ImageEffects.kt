package app.image.effects

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.common.MainExecutor
import app.ext.ResourceKt
import app.ext.getApp
import app.target.ImageTarget
import app.target.LoadSource
import app.target.WrappingTarget

// Target decorators: each wraps an ImageTarget and changes the drawables passed on to it.

/** Cross-fades from the shown image to each newly loaded one over durationMs. */
class CrossfadeTarget(target: ImageTarget, private val durationMs: Int) : WrappingTarget(target) {
    private var current: Drawable? = null

    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val previous = current
        current = drawable
        val shown = if (previous != null && drawable != null && loadSource == LoadSource.Target) {
            TransitionDrawable(arrayOf(previous, drawable)).apply {
                isCrossFadeEnabled = true
                startTransition(durationMs)
            }
        } else {
            drawable
        }
        delegate.onDrawableChanged(shown, loadSource)
    }
}

/**
 * Shows the placeholder only once a load has been pending for delayMs, so quick loads never flash
 * it. Any loaded or error image cancels the pending placeholder.
 */
class DelayedPlaceholderTarget(target: ImageTarget, private val placeholder: Drawable, private val delayMs: Long) : WrappingTarget(target) {
    private val showPlaceholder = Runnable { delegate.onDrawableChanged(placeholder, LoadSource.Placeholder) }

    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        MainExecutor.removeCallbacks(showPlaceholder)
        if (loadSource == LoadSource.Placeholder) {
            MainExecutor.postDelayed(showPlaceholder, delayMs)
        } else {
            delegate.onDrawableChanged(drawable, loadSource)
        }
    }
}

/** Draws every image through a colour filter of the given colour and blend mode. */
class TintedImageTarget(target: ImageTarget, private val color: Int, private val mode: PorterDuff.Mode) : WrappingTarget(target) {
    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, mode)
        delegate.onDrawableChanged(drawable, loadSource)
    }
}

/** Shows the fallback drawable when a load fails without an error image of its own. */
class FallbackTarget(target: ImageTarget, private val fallbackResId: Int) : WrappingTarget(target) {
    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val shown = if (loadSource == LoadSource.Error && drawable == null) ResourceKt.getDrawable(fallbackResId) else drawable
        delegate.onDrawableChanged(shown, loadSource)
    }
}

/** Rounds the corners of bitmap images by cornerRadiusPx; other drawables pass unchanged. */
class ImageRequest(target: ImageTarget, private val cornerRadiusPx: Int) : WrappingTarget(target) {
    override fun onDrawableChanged(drawable: Drawable?, loadSource: LoadSource) {
        val shown = if (drawable is BitmapDrawable && drawable.bitmap != null) {
            RoundedBitmapDrawableFactory.create(getApp().resources, drawable.bitmap).apply { cornerRadius = cornerRadiusPx.toFloat() }
        } else {
            drawable
        }
        delegate.onDrawableChanged(shown, loadSource)
    }
}

fun createImageRequest(target: ImageTarget, cornerRadiusPx: Int): ImageRequest = ImageRequest(target, cornerRadiusPx)

// The call names the screens use for these decorators.
fun ImageTarget.withCrossfade(durationMs: Int): ImageTarget = CrossfadeTarget(this, durationMs)
fun ImageTarget.withLoadCrossFade(durationMs: Int): ImageTarget = CrossfadeTarget(this, durationMs)
fun ImageTarget.fade(durationMs: Int): ImageTarget = CrossfadeTarget(this, durationMs)
fun ImageTarget.withPlaceholder(placeholder: Drawable, delay: Long): ImageTarget = DelayedPlaceholderTarget(this, placeholder, delay)
fun ImageTarget.placeholder(placeholder: Drawable, delay: Long): ImageTarget = DelayedPlaceholderTarget(this, placeholder, delay)
fun ImageTarget.withColorFilter(color: Int, mode: PorterDuff.Mode): TintedImageTarget = TintedImageTarget(this, color, mode)
fun ImageTarget.tinted(color: Int, mode: PorterDuff.Mode): TintedImageTarget = TintedImageTarget(this, color, mode)
fun ImageTarget.withFallback(fallbackResId: Int): ImageTarget = FallbackTarget(this, fallbackResId)
fun ImageTarget.drawable(fallbackResId: Int): ImageTarget = FallbackTarget(this, fallbackResId)
