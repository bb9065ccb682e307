/*
 * Sealed base for the favorites APIs; loadFavorites yields null unless a subclass overrides it.
 */
package com.selnolix.central.v2.api.vod_favorites.mixed

import app.base2.ApiBase
import com.selnolix.model.vod.VodAssetDbo

sealed class VodFavoritesMixedApi : ApiBase() {

    open suspend fun loadFavorites(): List<VodAssetDbo>? = null

    open class RemoteApi : VodFavoritesMixedApi()
    open class FallbackApi : VodFavoritesMixedApi()
}
