package app.vod.episodes

import app.stripe7.StripeItemType
import app.stripe8.StripeFactory
import app.vod.playlist.Listing
import app.vod.playlist.PlayTarget
import paging.stripe.ItemAdapter

/** An item of the episode stripe that plays a target when chosen. */
interface PlayTargetItem {
    val target: PlayTarget
}

/** An item of the season stripe: the season list entry it stands for. */
interface SeasonListHolder {
    val seasonItem: Listing
}

/** The item types of the series screen's stripes. */
object SeriesStripeTypes {
    /** Episode cards. */
    @JvmField val Episode: StripeItemType = StripeItemType.ProfileType.instance
    /** Trailer (stream) cards. */
    @JvmField val Trailer: StripeItemType = StripeItemType.CardType.instance
    /** Text rows: a season still loading, or the row that loads the next season. */
    @JvmField val Season: ItemAdapter = StripeFactory.TextStripeFactory.INSTANCE
    /** The gap between two seasons. */
    @JvmField val Divider: ItemAdapter = app.stripe2.StripeItemType.SpacerType.INSTANCE
}
