/*
 * Loads the episodes of one season by id. It parses the id into a series request, fetches details
 * through the tag service and client, builds and saves them, then returns the matching season's
 * episodes, sliced when options are given. Each call is timed as a child benchmark element, and
 * exceptions other than cancellation yield an empty list.
 */
package app.vod5

import app.api2.TorrovoApi
import app.ext.safeSubList
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.assets.TorrovoVodUtils
import app.vod.assets.VodAssetDetailsLoader
import app.vod.seasons.VodSeriesApi
import app.vod4.VodAssetsApi
import app.vod8.VodAssetDetailInfo
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

open class VodSeasonLoader : EpisodeApi.VodServiceBase() {

  protected open val logger: TaggedLogger = LoggerFactory.newLogger("CmsS")

  open fun taggedLogger(): TaggedLogger = logger

  /**
   * Each dependency is resolved on first access through get().
   */
  protected val client: TorrovoApi by lazy { get() }
  protected val tagService: TorrovoVodUtils by lazy { get() }
  private val dataSource: VodAssetsApi.ByIdsApi by lazy { get() }
  private val settings: VodSeriesApi.TrackerSeriesApi by lazy { get() }
  protected val repository: VodAssetDetailsLoader by lazy { get() }


  suspend fun loadSeason(
          id: String,
          options: VodOptions?,
          tag: CmsVodServiceTag
  ): List<VodAssetDbo> {
    val log = taggedLogger()
    // Because this is non-null, the catch logs a warning and returns an empty list instead of
    // rethrowing.
    val fallback: (() -> List<VodAssetDbo>)? = { emptyList() }
    val method = "get"
    // Times the request under the logger's tag; failures are logged and answered by the fallback.
    val benchmark = BenchmarkElement.obtain()
    val parent = benchmark.current
    val element = parent.child(log.fullTag, method)
    // Setting the child as current lets nested timed work attach under it; the finally block
    // restores the parent on every exit.
    benchmark.current = element
    val start = element.begin()
    try {
      // Gives cancellation a chance to surface before any request is made.
      yield()
      val seriesRequest = SeriesRequest.parse(id)
      val request = SeasonRequest(seriesRequest.serviceTag, seriesRequest.seriesId)
      val responseData = tagService.getVodById(request.toString()) { builder ->
        client.send(builder, serializer = VodAssetDetailInfo.serializer())
      } ?: return emptyList()
      val result =
              repository.buildAssetDetails(responseData, tag)
      tagService.saveDetails(result)
      // The season is matched against the full incoming id, and options slice its episodes from
      // startOffset to endOffset.
      return result.seasons
              .firstOrNull { it.season.id == id }
              ?.let { season -> season.episodes.episodeList }
              ?.let { episodes -> if (options != null) episodes.safeSubList(options.startOffset, options.endOffset) else episodes }
              ?: emptyList()
    } catch (e: Exception) {
      if (e !is CancellationException) {
        if (fallback != null) {
          log.warn(e, "Handled exception in %s.%s()", log.fullTag, method)
        } else {
          log.error(e, "Unhandled exception in %s.%s()", log.fullTag, method)
        }
      }
      // Cancellation is always rethrown so coroutine cancellation propagates.
      if (fallback == null || e is CancellationException) {
        throw e
      }
      return fallback()
    } finally {
      element.end(start)
      benchmark.current = parent
    }
  }

}
