/*
 * Returns an empty asset list; used when a list search fails.
 */
package app.vod.search

import com.selnolix.model.vod.VodAssetDbo

internal object EmptyTagListSupplier : () -> List<VodAssetDbo> {
    override fun invoke() = emptyList<VodAssetDbo>()
}
