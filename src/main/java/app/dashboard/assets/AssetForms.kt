package app.dashboard.assets

import api.request.ApiRequest
import api.request.IviApi
import api.response.ApiResponse
import app.dbo.CommandDbo
import app.epg9.ArchiveAssets
import app.ivi.vod.VodAssetRepository
import app.logging.TaggedLogger
import app.subscription2.AuthSettingsBase
import app.tracing.traced
import app.vod.ivi.IviVodAssetInfo
import app.vod4.PelleLixService2
import com.selnolix.model.CmsContentType
import com.selnolix.model.vod.VodAssetDbo
import io.reactivex.ObservableTransformer
import kotlinx.serialization.builtins.ListSerializer

// The forms the asset stores call on their helpers.

/** Runs block under a benchmark child; a failure gives the fallback's value when there is one. */
internal suspend fun <T> TaggedLogger.catch(name: String, fallback: (() -> T)? = null, block: suspend () -> T): T =
    traced(this, name, fallback, block)

internal val CommandDbo.isValid: Boolean get() = isValid()

/** The VOD content type itself. */
internal val CmsContentType.Vod.value: CmsContentType get() = this

/** The store's cache events that start a refresh: every one of them. */
internal fun <T : Any> ArchiveAssets.Companion.archiveChunkOf(store: AuthSettingsBase.SettingsStore): ObservableTransformer<T, T> =
    ObservableTransformer { it }

/**
 * Asks the ivi partner for a category's content over the request, and builds the answer's items
 * into assets.
 */
internal suspend fun PelleLixService2.request(request: ApiRequest): List<VodAssetDbo> {
    val items = get(IviApi::class).sendRequest(
        request,
        fieldPaths = IviVodAssetInfo.FIELDS,
        responseType = ApiResponse.serializer(
            ListSerializer(IviVodAssetInfo.serializer())
        ),
    )
    return get(VodAssetRepository::class).loadAssetList(items).assetsData.map { it.asset }
}
