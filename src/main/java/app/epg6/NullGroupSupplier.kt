package app.epg6

import app.epg12.PrineZoItem

/**
 * Zero-argument function object yielding a null PrineZoItem on each call.
 */
private object NullGroupSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
