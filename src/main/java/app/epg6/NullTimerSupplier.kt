package app.epg6

import app.epg12.PrineZoItem

/**
 * Supplier that yields null each time a PrineZoItem is requested.
 */
private object NullTimerSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
