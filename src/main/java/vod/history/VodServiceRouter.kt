/*
 * Sends VOD watch-history sync, removal, fetch and delete calls to one of several history
 * services, chosen by each entry's or call's service tag. Each service is resolved lazily on first
 * use and reused afterwards, so a tag that never occurs never resolves its service. Garnevex, ivi,
 * tnt and nativemgg each have their own case, and every other tag goes to defaultService. Sync
 * calls also drop entries whose status is not higherThan CachePriority.Cms before any routing
 * happens.
 */
package vod.history

import android.os.Bundle
import app.base2.CachePriority
import app.vod3.WatchProgress
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Routes VOD history operations to the provider-specific service
 * matching the given `CmsVodServiceTag`.
 *
 * Entries carrying the empty tag are not handed to any service.
 */
class VodServiceRouter : VodServiceOperations.TaggedServiceOperations() {
	/**
	 * Kotlin's lazy runs resolve at most once, on the first read of value, and by default
	 * synchronizes that first read; the as cast throws ClassCastException if resolve returns some
	 * other type.
	 */
	private val lazyExtraService = lazy { resolve(VodHistoryApi::class) as VodHistoryApi }
	private val lazyDefaultService = lazy { resolve(TorrovoVodHistoryApi::class) as TorrovoVodHistoryApi }
	private val lazyPageService = lazy { resolve(VodHistoryCmsApi::class) as VodHistoryCmsApi }
	private val lazySeriesService = lazy { resolve(VodHistoryRepository::class) as VodHistoryRepository }
	// No ivi history of its own: ivi goes through the CMS history like the other services.
	private val lazyFilmService = lazy { resolve(TorrovoVodHistoryApi::class) as TorrovoVodHistoryApi }

	/**
	 * Each getter reads the lazy value, so the first routed call for a tag is the one that
	 * resolves its service.
	 */
	private val pageService get() = lazyPageService.value
	private val filmService get() = lazyFilmService.value
	private val defaultService get() = lazyDefaultService.value
	private val extraService get() = lazyExtraService.value
	private val seriesService get() = lazySeriesService.value

	/** Pick the right service for a single domain model. */
	override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) {
		// Entries are checked for status before tag, so a low-status entry is dropped even when
		// its tag has a service.
		if(!dbo.status.higherThan(CachePriority.Cms)) return
		val tag = dbo.tag
		if(tag == CmsVodServiceTag.nullTag) return
		when(tag) {
			CmsVodServiceTag.garnevex -> seriesService.syncDbo(dbo, extra)
			CmsVodServiceTag.ivi -> filmService.syncDbo(dbo, extra)
			CmsVodServiceTag.tnt -> pageService.syncDbo(dbo, extra)
			CmsVodServiceTag.nativemgg -> extraService.syncDbo(dbo, extra)
			else -> defaultService.syncDbo(dbo, extra)
		}
	}

	/** Group a mixed list of [Pair] entries by tag and delegate to the right service. */
	override suspend fun syncList(list: List<Pair<WatchProgress, Bundle>>) {
		// takeIf turns an empty filtered list into null, so no grouping or service call happens.
		// groupBy keeps keys in order of first appearance, and each service is called once with
		// all its entries. For example, [A garnevex, B tnt, C garnevex] sends [A, C] to
		// seriesService and then [B] to pageService.
		list.filter{it.first.status.higherThan(CachePriority.Cms)}.takeIf{it.isNotEmpty()}?.groupBy { it.first.tag }?.forEach { (key, value) ->
			if(key == CmsVodServiceTag.nullTag) return@forEach
			when(key) {
				CmsVodServiceTag.garnevex -> seriesService.syncList(value)
				CmsVodServiceTag.ivi -> filmService.syncList(value)
				CmsVodServiceTag.tnt -> pageService.syncList(value)
				CmsVodServiceTag.nativemgg -> extraService.syncList(value)
				else -> defaultService.syncList(value)
			}
		}
	}

	/**
	 * Both a null tag and nullTag make this a no-op.
	 */
	override suspend fun removeAsset(serviceTag: CmsVodServiceTag?,assetId: String) {
		if(serviceTag == null || serviceTag == CmsVodServiceTag.nullTag) return
		when(serviceTag) {
			CmsVodServiceTag.garnevex -> seriesService.removeAsset(serviceTag, assetId)
			CmsVodServiceTag.ivi -> filmService.removeAsset(serviceTag, assetId)
			CmsVodServiceTag.tnt -> pageService.removeAsset(serviceTag, assetId)
			CmsVodServiceTag.nativemgg -> extraService.removeAsset(serviceTag, assetId)
			else -> defaultService.removeAsset(serviceTag, assetId)
		}
	}

	/** Fetch data for a given tag; the empty tag yields an empty list. */
	override suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> {
		// The if chain gives the same tag-to-service mapping as the when blocks in the sync
		// methods.
		if(tag == CmsVodServiceTag.nullTag) return listOf()
		if(tag == CmsVodServiceTag.garnevex) return seriesService.fetchTagData(tag)
		if(tag == CmsVodServiceTag.ivi) return filmService.fetchTagData(tag)
		if(tag == CmsVodServiceTag.tnt) return pageService.fetchTagData(tag)
		if(tag == CmsVodServiceTag.nativemgg) return extraService.fetchTagData(tag)
		return defaultService.fetchTagData(tag)
	}

	override suspend fun fetchAssetData(serviceTag: CmsVodServiceTag, id: String,assetId: String?): WatchProgress? {
		// A nullTag request returns null, the same value a caller would see for a missing entry.
		if(serviceTag == CmsVodServiceTag.nullTag) return null
		if(serviceTag == CmsVodServiceTag.garnevex) return seriesService.fetchAssetData(serviceTag, id, assetId)
		if(serviceTag == CmsVodServiceTag.ivi) return filmService.fetchAssetData(serviceTag, id, assetId)
		if(serviceTag == CmsVodServiceTag.tnt) return pageService.fetchAssetData(serviceTag, id, assetId)
		if(serviceTag == CmsVodServiceTag.nativemgg) return extraService.fetchAssetData(serviceTag, id, assetId)
		return defaultService.fetchAssetData(serviceTag, id, assetId)
	}

	override suspend fun fetchAssetsByIds(serviceTag: CmsVodServiceTag, ids: List<String>): List<WatchProgress> {
		if(serviceTag == CmsVodServiceTag.nullTag) return listOf()
		if(serviceTag == CmsVodServiceTag.garnevex) return seriesService.fetchAssetsByIds(serviceTag, ids)
		if(serviceTag == CmsVodServiceTag.ivi) return filmService.fetchAssetsByIds(serviceTag, ids)
		if(serviceTag == CmsVodServiceTag.tnt) return pageService.fetchAssetsByIds(serviceTag, ids)
		if(serviceTag == CmsVodServiceTag.nativemgg) return extraService.fetchAssetsByIds(serviceTag, ids)
		return defaultService.fetchAssetsByIds(serviceTag, ids)
	}

	/** GarneVex needs each entry's asset id as well; the other services read the history ids. */
	override suspend fun fetchAssetsByIdPairs(serviceTag: CmsVodServiceTag, ids: List<Pair<String, String>>): List<WatchProgress> {
		// Other tags keep only each pair's first id, so [("h1","a1")] becomes ["h1"]. nullTag is
		// not checked here: it reaches fetchAssetsByIds and gets an empty list.
		if(serviceTag == CmsVodServiceTag.garnevex) return seriesService.fetchAssetsByIdPairs(serviceTag, ids)
		return fetchAssetsByIds(serviceTag, ids.map { it.first })
	}

	/**
	 * Both a null tag and nullTag are ignored, as in removeAsset.
	 */
	override suspend fun deleteTag(serviceTag: CmsVodServiceTag?) {
		if(serviceTag == null || serviceTag == CmsVodServiceTag.nullTag) return
		when(serviceTag) {
			CmsVodServiceTag.garnevex -> seriesService.deleteTag(serviceTag)
			CmsVodServiceTag.ivi -> filmService.deleteTag(serviceTag)
			CmsVodServiceTag.tnt -> pageService.deleteTag(serviceTag)
			CmsVodServiceTag.nativemgg -> extraService.deleteTag(serviceTag)
			else -> defaultService.deleteTag(serviceTag)
		}
	}

	/**
	 * Only garnevex has its own service here; every other tag, including ivi, tnt and nativemgg,
	 * is answered by defaultService.
	 */
	override suspend fun fetchHistoryEntry(tag: CmsVodServiceTag, assetId: String, historyId: String): List<WatchProgress> {
		if(tag == CmsVodServiceTag.nullTag) return listOf()
		if(tag == CmsVodServiceTag.garnevex) return seriesService.fetchHistoryEntry(tag, assetId, historyId)
		return defaultService.fetchHistoryEntry(tag, assetId, historyId)
	}

}
