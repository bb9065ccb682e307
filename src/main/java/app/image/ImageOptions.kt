/*
 * Mutable settings for loading one image: size limits, placeholder and fallback images, cache key
 * and expiry, scaling modes, transformations and a start position; clone() copies them for reuse.
 */
package app.image

import android.graphics.drawable.Drawable
import image.crop.ScaleMode

class ImageOptions : Cloneable {
    var maxWidth: Int = 0
    var maxHeight: Int = 0
    var crossFade: Boolean = false
    var fallbackResId: Int = 0
    var placeholderResId: Int = 0

    var cacheKey: String? = null
    var expiryMillis: Long = -1
    var transformations: List<Any> = listOf()
    var scaleType: ScaleMode = ScaleMode.CenterInside
    var baseScaleType: ScaleMode = ScaleMode.CenterInside

    var tag: String? = null
    var placeholder: Drawable? = null
    var errorDrawable: Drawable? = null

    var startPosition: Long = -1

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ImageOptions {
        // Object.clone copies fields shallowly, so the copy shares the same transformations list
        // and Drawable instances with the original.
        return super.clone() as ImageOptions
    }
}
