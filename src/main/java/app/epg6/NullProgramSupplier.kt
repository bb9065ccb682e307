package app.epg6

import app.epg12.PrineZoItem

/**
 * Function object that always returns null as its PrineZoItem.
 */
private object NullProgramSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
