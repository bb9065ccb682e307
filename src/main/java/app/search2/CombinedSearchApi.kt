/*
 * Combines several search backends behind one repository, where each search source's tag picks
 * channel-name, general, EPG or VOD search. Source lists come from a remote repository, then a
 * cached one, then a fallback one, and every load writes the result back to all three. onAttach
 * starts an initial load into scope and reloads whenever the settings service emits. Most public
 * calls await scope first so they see loaded sources, and onDetach cancels that load and stops
 * listening.
 */
package app.search2

import api.vod.info.VodServiceInfoApi
import app.base2.CachePriority
import app.epg6.EpgRepository
import app.epg7.ChannelRepository
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.search3.SearchApiBase
import app.tracing.asyncTraced
import app.tracing.launchTraced
import app.vod.search.VodSearchService
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.search.SearchSourceDbo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class CombinedSearchApi: SourceRepository.SourceSyncRepository() {
	/**
	 * Starts out already disposed, so onDetach can dispose it even if onAttach never ran.
	 */
	private var subscription:Disposable = Disposables.disposed()
	
	/**
	 * Starts out completed, so any await before onAttach returns at once; onAttach replaces it
	 * with the initial load.
	 */
	private var scope:Deferred<Unit> = CompletableDeferred(Unit)
	
	private val generalSearchService by lazy { resolve<SearchApiBase.SearchApiFallback>() }
	private val vodService by lazy { resolve<VodSearchService.TagListSearchService>() }
	private val epgService by lazy { resolve<EpgRepository.EnrichingEpgRepository>() }
	private val channelService by lazy { resolve<ChannelRepository.RefreshableChannelRepository>() }
	private val settingsService by lazy { resolve<VodServiceInfoApi>() }
	
	private val genreRepository by lazy { resolve<SourceRepository.LocalSourceRepository>() }
	private val sourceRepository by lazy { resolve<SourceRepository.RemoteSourceRepository>() }
	private val historyRepository by lazy { resolve<SourceRepository.CachedSourceRepository>() }
	private val cacheRepository by lazy { resolve<SourceRepository.FallbackSourceRepository>() }
	
	// Copies the enabled state of entries in first onto the entries of second with the same id
	private fun copyMatchedState(first:List<SearchSourceDbo>, second:List<SearchSourceDbo>):List<SearchSourceDbo> {
		val map = first.associateBy { it.id }
		
		second.forEach { sourceDbo ->
			map[sourceDbo.id]?.also {
				sourceDbo.enabled = it.enabled
			}
		}
		
		return second
	}
	
	private suspend fun searchChannels(source:SearchSourceDbo, query:String, limit:Int):List<Any> {
		// A blank query returns nothing. Example: query "news" on names "Sport News" and "City
		// news" matches both case-insensitively and yields "City news", "Sport News" before the
		// limit is applied.
		if (query.isBlank()) return emptyList()
		
		return channelService.getChannelList()
			.asSequence()
			.filter { it.name.contains(query, ignoreCase = true) }
			.sortedBy { it.name }
			.toList()
			.take(limit)
	}
	
	private suspend fun searchGeneral(source:SearchSourceDbo, query:String, limit:Int):List<Any> =
		generalSearchService.search(query, limit).filterNotNull()
	
	private suspend fun searchEpg(source:SearchSourceDbo, query:String, limit:Int):List<Any> {
		if (query.isBlank()) return emptyList()
		
		// take caps the result at limit even if the service returns more.
		return epgService.searchEpg(query, limit).take(limit)
	}
	
	private suspend fun searchVod(source:SearchSourceDbo, query:String, limit:Int):List<Any> {
		val options = VodOptions().setPageSize(limit)
		
		return vodService.searchByTags(query, options, source.vodServices)
	}
	
	private suspend fun loadSources(refresh:Boolean):List<SearchSourceDbo> {
		// Load order: remote → stale cache → fallback
		var values = sourceRepository.getSources()
		if (values.isNullOrEmpty()) values = historyRepository.getSources()
		
		// The fallback list is kept only when refresh is set and a list was found, and it takes
		// its enabled flags from the found list. Example: found [a off, b on] and fallback [a on,
		// c on] give [a off, c on], so b is dropped.
		if (values.isEmpty()) {
			values = cacheRepository.getSources()
		} else if (refresh) {
			values = copyMatchedState(values, cacheRepository.getSources())
		}
		
		// Every load writes the result to all three repositories, whether or not refresh is set.
		saveSources(values)
		return values
	}
	
	override fun onAttach() {
		super.onAttach()
		
		this.scope = launchTraced(LOG, "initSearchApi", {}) {
			loadSources(true)
		}
		
		// These reloads run in their own coroutines, not in scope, so awaits on scope do not wait
		// for them.
		subscription = settingsService.jsonSerializer.subscribe {
			launchTraced(LOG, "onServicesChanged", {}) {
				loadSources(true)
			}
		}
	}
	
	override fun onDetach() {
		super.onDetach()
		
		this.scope.cancel()
		this.subscription.dispose()
	}
	
	override suspend fun clearCache() = traceCaching(LOG, "clearQueryHistory") {
		genreRepository.clearCache()
	}
	
	override suspend fun getFavorites():List<Any> = traceListing(LOG, "getGenres", { emptyList() }) {
		genreRepository.getFavorites()
	}
	
	override suspend fun search(query:String, limit:Int):List<Any> = traceListing(LOG, "getQueryHistory", { emptyList() }) {
		genreRepository.search(query, limit)
	}
	
	/**
	 * Always goes through refreshSources with refresh false, so it awaits the initial load and
	 * saves the list it loads.
	 */
	override suspend fun getSources():List<SearchSourceDbo> =
		refreshSources()
	
	override suspend fun refreshSources(refresh:Boolean):List<SearchSourceDbo> = traceListing(LOG, "getSources", { emptyList() }) {
		scope.await()
		
		loadSources(refresh)
	}
	
	/**
	 * All three saves start before the first await, and the call returns once all of them have
	 * finished.
	 */
	override suspend fun saveSources(values:List<SearchSourceDbo>) = traceAction(LOG, "put", {}) {
		// Save to remote/cache (parallel)
		arrayOf(
			asyncTraced(LOG) { sourceRepository.saveSources(values) },
			asyncTraced(LOG) { historyRepository.saveSources(values) },
			asyncTraced(LOG) { cacheRepository.saveSources(values) },
		).forEach { it.await() }
	}
	
	override suspend fun toggleSources(ids:List<String>, enabled:List<Boolean>) = traceCaching(LOG, "setSourceEnabled", {}) {
		// Example: ids [a, b] with enabled [true] fails here with "different ids (2) and enabled
		// (1) size".
		require(ids.size == enabled.size) {
			"different ids (${ids.size}) and enabled (${enabled.size}) size"
		}
		
		scope.await()
		
		// Ids with no matching source are skipped, and a repeated id takes the last value given.
		// Each matched entry is marked CachePriority.Force before the whole list is saved again.
		getSources().let { tmpValues ->
			ids.forEachIndexed { index, id ->
				tmpValues.firstOrNull { it.id == id }?.also { sourceDbo ->
					sourceDbo.sort = CachePriority.Force
					sourceDbo.enabled = enabled [index]
				}
			}
			
			saveSources(tmpValues)
		}
	}
	
	override suspend fun submitQuery(query:String) = traceCaching(LOG, "updateQueryHistory", {}) {
		genreRepository.submitQuery(query)
	}
	
	override suspend fun searchIn(sourceId:String, query:String, limit:Int):List<Any> = traceListing(LOG, "search", { emptyList() }) {
		scope.await()
		
		// findSourceById loads the sources through getSources, so an unknown id, like an unknown
		// tag below, yields an empty list.
		val source = findSourceById(sourceId) ?: return@traceListing emptyList()
		
		when (source.tag) {
			"epg_channels" -> searchChannels(source, query, limit)
			"general" -> searchGeneral(source, query, limit)
			"epg" -> searchEpg(source, query, limit)
			"vod" -> searchVod(source, query, limit)
			else -> emptyList()
		}
	}
	
    class NameComparator : Comparator<EpgChannelDbo> {
        override fun compare(o1: EpgChannelDbo, o2: EpgChannelDbo): Int {
            return compareValues(o1.name, o2.name)
        }
    }

	private companion object {
		private val LOG:TaggedLogger = LoggerFactory.newLogger("SearchApi_Combined")
	}
}
