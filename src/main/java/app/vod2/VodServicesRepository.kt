/*
 * Fetches VOD service states from the server and caches them by tag, reusing the cache only while
 * the active session's sid matches the one it was filled under. get and getAll return early on no
 * active session, serve from the cache on a sid match, and otherwise call loadAll, which replaces
 * the whole cache before the sid is recorded. invalidate clears both the sid and the cache. Every
 * public call runs through withBench, which times it and turns non-cancellation failures into a
 * default result.
 */
package app.vod2

import android.content.Intent
import app.api2.ApiCommand
import app.api2.ServerApi
import app.base2.ApiBase
import app.base2.LruCache
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.vod3.PelleLixState
import benchmark.BenchmarkElement
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class VodServicesRepository : ApiBase() {
	private val serverApi by lazy { get2<ServerApi>() }
	private val settingsApi by lazy { get2<AuthSettingsBase.SettingsStore>() }
	/**
	 * Session sid the cache was last filled under; the empty string forces the next read to
	 * reload.
	 */
	private val sidGot = AtomicReference("")
	private val lastGot = LruCache<CmsVodServiceTag, PelleLixState>(-1, true, true)

	private suspend fun loadAll(): List<PelleLixState> {
		val items = serverApi.send(ApiCommand.Cms.VodServices.TAGS, serializer = ListSerializer(VodServiceItem.serializer()))
		val services = items.mapNotNull { it.toPlaybackState() }
		// Runs only after a successful request; a failed or cancelled request leaves the cache
		// as it was and reaches the caller.
		lastGot.replaceAll(services.map { it.serviceTag to it })
		return services
	}

	suspend fun get(serviceTag: CmsVodServiceTag): PelleLixState? {
		return withBench("get", { null }) {
			// With no active session, the result is null and neither the cache nor sidGot is
			// touched.
			val session = settingsApi.clearSession()?.takeIf { it.isSessionActive() } ?: return@withBench null
			if (sidGot.get() == session.sid) {
				// A tag missing from a cache filled under the same sid still falls through to a
				// full reload rather than returning null.
				lastGot[serviceTag]?.let { return@withBench it }
			}
			val result = loadAll().firstOrNull { it.serviceTag == serviceTag }
			// The sid is recorded only after loadAll returns, so a failed load keeps the previous
			// sid.
			sidGot.set(session.sid)
			result
		}
	}

	suspend fun getAll(): List<PelleLixState> {
		return withBench("getAll", { emptyList() }) {
			val session = settingsApi.clearSession()?.takeIf { it.isSessionActive() } ?: return@withBench emptyList()
			if (sidGot.get() == session.sid) {
				// An empty cache counts as a miss even when the sid matches, so getAll reloads
				// instead of returning an empty list.
				lastGot.values().takeIf { it.isNotEmpty() }?.let { return@withBench it }
			}
			val items = loadAll()
			sidGot.set(session.sid)
			items
		}
	}

	/**
	 * This delegates to get, so it is benchmarked and logged under the method name "get".
	 */
	suspend fun getTag(serviceTag: CmsVodServiceTag): PelleLixState? = get(serviceTag)

	suspend fun getAllTags(): List<PelleLixState> = getAll()

	suspend fun invalidate() {
		withBench("invalidate", { }) {
			sidGot.set("")
			lastGot.clear()
			sendLocalBroadcast(Intent("com.torrovo.ACTION_VOD_SERVICES_INVALIDATED"))
		}
	}

	/**
	 * Runs [block] inside a child benchmark; exceptions are logged and replaced by [default],
	 * or rethrown when there is no default or on cancellation.
	 */
	private suspend inline fun <T> withBench(method: String, noinline default: (() -> T)?, block: () -> T): T {
		val element = BenchmarkElement.current()
		val parent = element.bench
		val bench = parent.child(logger.fullTag, method)
		// The child becomes the current bench so that nested benchmarked calls attach beneath it;
		// finally restores the parent even on failure.
		element.bench = bench
		val start = bench.start()
		try {
			// Suspending here lets a pending cancellation surface before block runs.
			yield()
			return block()
		} catch (ex: Exception) {
			if (ex !is CancellationException) {
				if (default != null) {
					logger.warn(ex, "Handled exception in %s.%s()", logger.fullTag, method)
				} else {
					logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, method)
				}
			}
			// Cancellation is always rethrown, even when a default exists.
			if (default == null || ex is CancellationException) throw ex
			return default()
		} finally {
			bench.finish(start)
			element.bench = parent
		}
	}

	companion object {
		private val logger = LoggerFactory.newLogger("VodServicesDataApi")
	}
}
