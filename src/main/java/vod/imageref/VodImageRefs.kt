@file:JvmName("VodImageRefExt")

package vod.imageref

import com.selnolix.model.vod.VodAsset
import com.selnolix.utils.CompositeImageRef

/** The asset's poster; without one, the service's big thumbnail when useFallbackDefaultImage. */
fun VodAsset.imageRef(useFallbackDefaultImage: Boolean = true): CompositeImageRef? =
    VodImageRefsKt.vodAssetToImageRef(this, useFallbackDefaultImage)
