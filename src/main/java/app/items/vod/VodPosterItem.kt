package app.items.vod

import app.stripe7.RichItem
import com.selnolix.model.vod.VodAsset
import navigation.NavDirections
import paging.stripe.ItemAdapter
import vod.imageref.imageRef

/**
 * A VOD poster tile for one asset. Selecting it opens action, when given.
 */
open class VodPosterItem(
    factory: ItemAdapter,
    val asset: VodAsset,
    action: NavDirections? = null,
    label: String? = null,
    badge: String? = null,
) : RichItem(factory, asset.name, asset.subtitle, label, asset.imageRef(), null, null, badge, null, null, action, null)
