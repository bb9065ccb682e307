/*
 * Loads one dashboard category's video-on-demand items and returns them as a content list, or null
 * when nothing can be loaded. It finds the category, turns its items fetch command into a request
 * under "tv/", and fetches a list of asset base infos. The asset loader resolves these, and each
 * result becomes a Vod content state. The three services are looked up lazily, on first use. Any
 * thrown exception is caught by the logger and turned into null.
 */
package app.dashboard.assets

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.base2.CachePriority
import app.content2.ContentListState
import app.content2.ContentState
import app.dashboard2.DashboardItemsService.DashboardItemsServiceProvider
import app.logging.LoggerFactory.newLogger
import app.vod.data.VodAssetLoader
import com.selnolix.model.CmsContentType
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer
import garnevex.GarneVexVodAssetBaseInfo

class DashboardAssetsApi3 : CategoryStore.DefaultCategoryStore() {

  /**
   * Lazy, so get runs only when a service is first used, not when the store is created.
   */
  private val dashboardLazy = lazy { get(GarneVexApi::class) }
  private val contentLazy = lazy { get(DashboardItemsServiceProvider::class) }
  private val vodLazy = lazy { get(VodAssetLoader::class) }

  private val vodService get() = vodLazy.value
  private val contentService get() = contentLazy.value
  private val dashboardService get() = dashboardLazy.value

  override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
    return logger.catch("getByCategoryId", { null }) {
      // Lets other coroutines run and honours cancellation before loading
      yield()
      val data = contentService.getCategoryById(categoryId) ?: return@catch null
      // A category that isn't loadable, or whose items command is invalid, returns null just like
      // a missing category.
      val fetchCommand = data.fetchCommands
        .takeIf { it.isLoadable }
        ?.itemsFetchCommand
        ?.takeIf { it.isValid }
        ?: return@catch null
      val request = ApiEndpoint(
        method = fetchCommand.method,
        path = "tv/" + fetchCommand.path,
        params = fetchCommand.params
      )
      val response: List<GarneVexVodAssetBaseInfo> = dashboardService.request(
        request,
        serializer = ListSerializer(GarneVexVodAssetBaseInfo.serializer())
      )
      val assets = vodService.loadAssetList(response)
      ContentListState().also { dashboard ->
        dashboard.state = CachePriority.Cms
        dashboard.items = assets.assets.map { state: VodAssetDbo ->
          ContentState().also {
            it.contentType = CmsContentType.Vod
            it.metadata = state
          }
        }
      }
    }
  }

  companion object {
    /**
     * One logger is shared by every instance.
     */
    private val logger = newLogger("DashboardAssetsApi_Cms_GarneVex")
  }
}
