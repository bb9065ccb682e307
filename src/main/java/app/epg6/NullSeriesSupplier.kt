package app.epg6

import app.epg12.PrineZoItem

/**
 * Zero-argument supplier that never produces a PrineZoItem, only null.
 */
private object NullSeriesSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
