/*
 * Loads one dashboard category for the category store. It looks up the category, takes its items
 * fetch command only when the fetch commands are loadable and that command is valid, and sends it
 * through the middleware API. It builds the returned list entries into VOD assets and wraps each
 * one as a VOD content state. A category without a usable command gives null, and so does any
 * failure along the way.
 */
package app.dashboard.assets

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.base2.CachePriority
import app.content2.ContentListState
import app.content2.ContentState
import app.dashboard2.DashboardItemsService
import app.logging.LoggerFactory
import app.vod.assets.VodAssetDetailsLoader
import app.vod8.VodAssetListInfo
import com.selnolix.model.CmsContentType
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The operator's own dashboard categories: a category's items are fetched over the middleware by
 * its fetch command and built into VOD assets.
 */
class DashboardAssetsApi2 : CategoryStore.DefaultCategoryStore() {
    private val categories by lazy { get(DashboardItemsService.DashboardItemsServiceProvider::class) }
    private val api by lazy { get(TorrovoApi::class) }
    private val loader by lazy { get(VodAssetDetailsLoader::class) }

    /**
     * The { null } fallback makes any exception thrown in the block give null instead of
     * propagating to the store.
     */
    override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? =
        logger.catch("getByCategoryId", { null }) {
            // yield() checks for cancellation and lets other coroutines run before the lookup and
            // the network request.
            yield()
            // Without loadable fetch commands and a valid items command nothing is asked.
            val command = categories.getCategoryById(categoryId)?.fetchCommands
                ?.takeIf { it.isLoadable }
                ?.itemsFetchCommand
                ?.takeIf { it.isValid }
                ?: return@catch null
            val response = api.send(
                ApiCommand(command.method, command.path, name = "dashboard_get_items", params = command.params),
                serializer = ItemsResponse.serializer()
            )
            val assets = loader.buildAssetList(response.items, null).assets
            ContentListState().also { list ->
                list.state = CachePriority.Cms
                list.items = assets.map { asset ->
                    ContentState().also {
                        it.contentType = CmsContentType.Vod
                        it.metadata = asset
                    }
                }
            }
        }

    @Serializable
    private class ItemsResponse(
        @SerialName("items") private val _items: List<VodAssetListInfo>? = emptyList()
    ) {
        /**
         * A JSON answer whose items field is missing or explicit null both read as an empty list,
         * so buildAssetList never gets null.
         */
        val items: List<VodAssetListInfo> get() = _items ?: emptyList()
    }

    companion object {
        private val logger = LoggerFactory.newLogger("DashboardAssetsApi_Cms_Torrovo")
    }
}
