package app.items.vod

import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.VodAsset
import com.selnolix.utils.CompositeImageRef
import navigation.NavDirections
import paging.stripe.ItemAdapter

/**
 * A dashboard VOD tile: the poster with the entry point it plays from, the resume position (-1
 * for none) and the service's branding.
 */
class VodTileItem(
    factory: ItemAdapter,
    val entryPoint: PlaybackEntryPoint,
    asset: VodAsset,
    val position: Long = -1,
    val branding: Branding? = null,
    val navHolder: NavDirections? = null,
    val showProgress: Boolean = true,
) : VodPosterItem(factory, asset, navHolder, branding?.title, branding?.image?.url) {

    /** The service logo and, for history tiles, its name. */
    class Branding(val image: CompositeImageRef?, val title: String? = null)
}
