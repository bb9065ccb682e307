package app.epg6

import app.epg12.PrineZoItem

/**
 * Function object whose invoke returns null rather than a PrineZoItem.
 */
private object NullSourceSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
