package app.epg6

import app.epg12.PrineZoItem

/**
 * Supplier whose invoke always returns null in place of a PrineZoItem.
 */
private object NullGroupProvider : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
