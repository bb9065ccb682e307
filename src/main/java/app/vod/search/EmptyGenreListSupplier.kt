/*
 * Function object returning an empty VOD asset list on each call.
 */
package app.vod.search

import com.selnolix.model.vod.VodAssetDbo

internal object EmptyGenreListSupplier : () -> List<VodAssetDbo> {
    override fun invoke() = emptyList<VodAssetDbo>()

}
