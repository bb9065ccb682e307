/*
 * Supplies an empty list of CmsVodServiceTag on each invocation.
 */
package vod.history

import com.selnolix.model.vod.service.CmsVodServiceTag

private object EmptyTagListSupplier : () -> List<CmsVodServiceTag> {
    override fun invoke() = emptyList<CmsVodServiceTag>()
}
