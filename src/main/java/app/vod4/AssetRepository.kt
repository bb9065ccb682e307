package app.vod4

import com.selnolix.model.vod.VodAssetDbo

class AssetRepository(
    private val catalogApi: VodAssetsApi.CatalogApi,
) {
    /**
     * Inner, so it calls the enclosing repository's catalogApi.
     */
    private inner class NameLookupContinuation(
        private val assetId: String,
    ) {
        suspend operator fun invoke() {
            catalogApi.touchById(assetId)
        }
    }

    /**
     * Shared stateless singletons, so no new lambda per use.
     */
    private object EmptyListSupplier : () -> List<Nothing> {
        override fun invoke(): List<Nothing> = emptyList()
    }

    private object NullVodSupplier : () -> VodAssetDbo? {
        override fun invoke(): VodAssetDbo? = null
    }
}
