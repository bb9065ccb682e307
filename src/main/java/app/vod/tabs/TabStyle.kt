package app.vod.tabs

import app.stripe8.StripeFactory
import paging.stripe.ItemAdapter

/** The looks of the season tabs of the series screen. */
object TabStyle {
    /** A selectable text row. */
    @JvmField val Regular: ItemAdapter = StripeFactory.TallStripeFactory.INSTANCE
}
