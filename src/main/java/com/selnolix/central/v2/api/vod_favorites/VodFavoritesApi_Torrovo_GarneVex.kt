/*
 * Keeps VOD favorites in step with two backends, GarneVex and Torrovo, by overriding the default
 * favorites API. Reads come only from GarneVex: fetchFavorites calls fetchProfileFavorites and
 * passes the returned list through the asset loader to build tagged items. Adds and removes look
 * up each asset by id, take backend ids from its poster and backdrop URLs, then send a JSON body
 * to GarneVex and an id parameter to Torrovo, running both calls at once. Each dependency is
 * resolved lazily on first use, so none is looked up until a method needs it.
 */
package com.selnolix.central.v2.api.vod_favorites

import app.base2.CachePriority
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.json2.JsonMapper
import app.api2.TorrovoApi
import app.api2.ApiCommand
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.serializer
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod11.VodRequest
import api.garnevex.GarneVexApi
import api.garnevex.ApiEndpoint
import garnevex.GarneVexVodAssetBaseInfo
import app.tracing.AsyncTracer
import app.tracing.traceCall
import app.vod4.VodAssetsApi
import app.vod.data.VodAssetLoader
import app.vod3.VodProfileState
import app.vod3.VodTagItem

class VodFavoritesGarneVexApi : VodFavoritesApi.DefaultVodFavoritesApi() {

    companion object {
        /**
         * The same logger is passed to every traceCall and runAsync in this class, so all its
         * traces share one tag.
         */
        private val LOG: TaggedLogger = LoggerFactory.newLogger("VodFavoritesApi_Torrovo_GarneVex")
    }

    // Body sent to GarneVex when a favorite is added or removed
    @Serializable
    class FavoriteChangeRequest {
        /**
         * GarneVex reads the id from the JSON key product_id.
         */
        @SerialName("product_id")
        var productId: String = ""
    }

    /**
     * Like the three fields below, this is resolved on its first access and then reused for the
     * life of the instance.
     */
    private val vodAssetLoader: VodAssetLoader by lazy {
        resolve(VodAssetLoader::class)
    }

    private val torrovoApi: TorrovoApi by lazy {
        resolve(TorrovoApi::class)
    }

    private val garneVexApi: GarneVexApi by lazy {
        resolve(GarneVexApi::class)
    }

    /**
     * Supplies the asset rows whose URLs carry the backend ids. A null from getById makes add skip
     * that item and makes remove do nothing.
     */
    private val vodRepository: VodAssetsApi.ByIdsApi by lazy {
        resolve(VodAssetsApi.ByIdsApi::class)
    }

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem> {
        // The empty-list lambda is the fallback value handed to traceCall for this fetch.
        return LOG.traceCall("fetch", { emptyList() }) {
            // No profile is passed, so the GarneVex request carries no profile_id or for_kids
            // parameters.
            val result = fetchProfileFavorites()
            // Only the assets the loader resolves from the GarneVex list are returned.
            vodAssetLoader.loadAssetList(result).assets.map {
                VodTagItem().apply {
                    id = it.id
                    status = CachePriority.Cms
                    // Every returned item is tagged garnevex (the service its asset rows carry) with
                    // Cms priority, whatever serviceTag was passed in.
                    tag = CmsVodServiceTag.garnevex
                }
            }
        }
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, items: List<VodTagItem>) {
        LOG.traceCall("add", {}) {
            val jobs = items.map { item ->
                AsyncTracer.runAsync(LOG, {}) {
                    // A missing asset ends only this item's job. The other items' jobs keep
                    // running.
                    val entity = vodRepository.getById(item.id) ?: return@runAsync
                    // The GarneVex product id is parsed from poster_url and the Torrovo id from
                    // backdrop_url, so both URLs must carry the ids in the form
                    // VodRequest.fromUriString expects.
                    val request: VodRequest = VodRequest.fromUriString(entity.posterUrl)
                    val seasonRequest: VodRequest = VodRequest.fromUriString(entity.backdropUrl)

                    // For a product id of 123, the encoded body is {"product_id":"123"}.
                    val payload = FavoriteChangeRequest()
                    payload.productId = request.id
                    // encodeOrFallback returns the JSON text, or the lambda's value if encoding
                    // fails, so a body is always sent.
                    val encodedPayload = JsonMapper.encodeOrFallback(
                            payload,
                            serializer<FavoriteChangeRequest>()
                    ) { "" }

                    // GarneVex and Torrovo are updated concurrently
                    listOf(
                            AsyncTracer.runAsync(LOG, {}) {
                                garneVexApi.send(
                                        command = ApiEndpoint.ProfileFavoritesPostEndpoint,
                                        body = encodedPayload
                                )
                            },
                            AsyncTracer.runAsync(LOG, {}) {
                                // Torrovo gets the backdrop-derived id as an "id" parameter rather
                                // than a JSON body.
                                torrovoApi.send(
                                        ApiCommand.Companion.PutStartru.INSTANCE,
                                        hashMapOf("id" to seasonRequest.id)
                                )
                            }
                    ).forEach { it.await() }
                }
            }
            // Items are processed concurrently. The add finishes only after every item's GarneVex
            // and Torrovo calls have been awaited.
            jobs.forEach { it.await() }
        }
    }

    override suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority) {
        LOG.traceCall("remove", {}) {
            // An unknown asset id returns before either backend is called.
            val entity = vodRepository.getById(assetId) ?: return@traceCall
            val request: VodRequest = VodRequest.fromUriString(entity.posterUrl)
            val seasonRequest: VodRequest = VodRequest.fromUriString(entity.backdropUrl)

            val payload = FavoriteChangeRequest()
            payload.productId = request.id
            // The body has the same shape as in addFavorites. Only the GarneVex endpoint and the
            // Torrovo command differ.
            val encodedPayload = JsonMapper.encodeOrFallback(
                    payload,
                    serializer<FavoriteChangeRequest>()
            ) { "" }

            // GarneVex and Torrovo are updated concurrently
            listOf(
                    AsyncTracer.runAsync(LOG, {}) {
                        garneVexApi.send(
                                command = ApiEndpoint.ProfileFavoritesDeleteEndpoint,
                                body = encodedPayload
                        )
                    },
                    AsyncTracer.runAsync(LOG, {}) {
                        torrovoApi.send(
                                ApiCommand.Companion.DeleteStartru.INSTANCE,
                                hashMapOf("id" to seasonRequest.id)
                        )
                    }
            ).forEach { it.await() }
        }
    }

    /**
     * Fetches the favorites list straight from GarneVex. It is public, so it can be called with a
     * specific profile, unlike fetchFavorites.
     */
    suspend fun fetchProfileFavorites(
        profile: VodProfileState? = null
    ): List<GarneVexVodAssetBaseInfo> {
        val args = hashMapOf<String, String>()
        // With a null profile the parameter map stays empty. With a profile, both keys are set
        // together.
        profile?.let {
            args["profile_id"] = it.id
            // Sent as the text "true" or "false".
            args["for_kids"] = it.isKids().toString()
        }
        // The response is decoded as a JSON array of asset base infos. That list is what
        // fetchFavorites hands to the asset loader.
        return garneVexApi.sendTyped(
                command = ApiEndpoint.ProfileFavoritesGetEndpoint,
                params = args,
                serializer = ListSerializer(GarneVexVodAssetBaseInfo.serializer())
        )
    }
}
