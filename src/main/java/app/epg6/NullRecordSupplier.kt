package app.epg6

import app.epg12.PrineZoItem

/**
 * Supplier answering every invocation with a null PrineZoItem.
 */
private object NullRecordSupplier : () -> PrineZoItem? {
    override fun invoke(): PrineZoItem? = null
}
