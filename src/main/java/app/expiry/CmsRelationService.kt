/*
 * Builds Relation values for the expiring cache from an asset id and a string tag. load sends
 * "epg" to an episode lookup, "vod" to a source chosen by the asset's SeasonRequest, and any other
 * tag to the parent cache. Each call is timed as a benchmark child node. Built results carry
 * CachePriority.Cms and defaultExpiryMillis.
 */
package app.expiry

import app.base2.CachePriority
import app.dbo.Relation
import app.epg6.EpgRepository
import app.logging.LoggerFactory
import app.vod11.SeasonRequest
import app.vod4.VodAssetsApiTorrovo
import app.vod4.PelleLixService as VodAssetsApiTorrovoObretro
import app.vod4.PelleLixService2
import benchmark.BenchmarkElement
import com.selnolix.model.AssetId
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class CmsRelationService : ExpiringCache.DefaultCache() {

	/**
	 * Each dependency is looked up through get on first access, so a source is resolved only when
	 * a path that uses it runs.
	 */
	private val localStore: ExpiringCache.SimpleCache by lazy {
		get<ExpiringCache.SimpleCache>()
	}
	private val sourceApi: EpgRepository.EnrichingEpgRepository by lazy {
		get<EpgRepository.EnrichingEpgRepository>()
	}
	private val epgApi: PelleLixService2 by lazy {
		get<PelleLixService2>()
	}
	private val vodApi: VodAssetsApiTorrovoObretro by lazy {
		get<VodAssetsApiTorrovoObretro>()
	}
	private val relatedApi: VodAssetsApiTorrovo by lazy {
		get<VodAssetsApiTorrovo>()
	}

	override suspend fun load(k: AssetId, v: String): Relation {
		// Measures the lookup as a child of the current benchmark node
		val element = BenchmarkElement.current()
		val parent = element.activeNode
		val child = parent.child(log.fullTag, "get")
		// Nested measurements attach to this child, and finally restores the parent even on
		// failure or cancellation.
		element.activeNode = child
		val start = child.start()
		return try {
			// Suspends once first, so a cancelled coroutine stops here before any remote call.
			yield()
			when(v) {
				"epg" -> fetchRelatedEpgs(k, v)
				"vod" -> resolveRelations(k, v)
				else -> super.load(k, v)
			}
		} catch (e: Exception) {
			// Cancellation is rethrown so the coroutine stops instead of returning the fallback.
			if (e is CancellationException) throw e
			log.warn(e, "Handled exception in %s.%s()", log.fullTag, "get")
			// Any other failure yields a Relation holding only the key and tag, so callers never see
			// the exception.
			Relation(null, 0, k, 0L, v, null, 41)
		} finally {
			child.finish(start)
			element.activeNode = parent
		}
	}

	private suspend fun fetchRelatedEpgs(k: AssetId, v: String): Relation {
		// Up to 50 episodes are fetched, and that same list goes to removeEpisodes before it is
		// copied into the Relation.
		val images = sourceApi.findEpisodes(k.id, 50).apply { sourceApi.removeEpisodes(this) }
		return Relation(CachePriority.Cms, 0, k, defaultExpiryMillis, v, ArrayList(images))
	}

	private suspend fun fetchEpgByTag(k: AssetId, v: String): Relation {
		val list = epgApi.getRelatedItems(k.id)
		return Relation(CachePriority.Cms, 0, k, defaultExpiryMillis, v, ArrayList(list))
	}

	private suspend fun fetchVodRelations(k: AssetId, v: String): Relation {
		val tag = CmsVodServiceTag.nativemgg
		// The result of this call is discarded, and localStore.load runs only after it returns.
		vodApi.getByIdWithPinAndTag(k.id, null, false, tag)
		return localStore.load(k, v)
	}

	private suspend fun fetchRelatedVods(k: AssetId, v: String): Relation {
		val list = relatedApi.fetchRelatedItems(k.id)
		return Relation(CachePriority.Cms, 0, k, defaultExpiryMillis, v, ArrayList(list))
	}

	private suspend fun resolveRelations(k: AssetId, v: String): Relation = when (
		val tag = SeasonRequest.of(k.id).run {
			// An asset with series data gets a null tag, so it falls to the else branch and gets a
			// Relation with no items.
			if (hasSeries) return@run null
			serviceTag
		}
	) {
		CmsVodServiceTag.nativemgg -> fetchVodRelations(k, v)
		CmsVodServiceTag.garnevex -> fetchRelatedVods(k, v)
		CmsVodServiceTag.ivi -> fetchEpgByTag(k, v)
		else -> Relation(CachePriority.Cms, 0, k, defaultExpiryMillis, v, null)
	}

	companion object {
		private val log = LoggerFactory.forTag("RelationApi_Cms")
	}
}
