/*
 * Supplies a new empty list of CmsVodServiceItem on each call.
 */
package vod.history

private object EmptyItemListSupplier : () -> List<CmsVodServiceItem> {
    override fun invoke() = emptyList<CmsVodServiceItem>()
}
