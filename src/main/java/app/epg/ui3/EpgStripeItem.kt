package app.epg.ui3

import android.content.Context
import app.epg12.ProgramStatus
import app.stripe7.RichItem
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.views.stripe.StripeItem
import paging.stripe.ItemAdapter

/**
 * A programme tile: the channel, the programme, its status and the playback offset into it
 * (-1 for none). ProgramViewHolder draws it; the home dashboard builds it.
 */
open class EpgStripeItem(
    factory: ItemAdapter,
    val entryPoint: PlaybackEntryPoint,
    val channel: EpgChannel,
    val asset: EpgAsset,
    val offset: Long,
    val status: ProgramStatus,
) : RichItem(factory, channel.name, null, null, null, null, null, null, null, null, null, null) {

    /** The playback offset under the name the dashboard reads. */
    val position: Long get() = offset

    /** Runs filter on a click; a true result consumes it. */
    fun addClickFilter(filter: (Context, StripeItem) -> Boolean) {
        setClickFilter(filter)
    }
}
