/*
 * Keeps a server-side favorites list in step with local EPG selections. add sends, concurrently, a
 * per-channel command for each selection ranked above Cms; fetch reads the server's favorites and
 * returns them as Cms-priority selections; remove sends one command for a single channel. The API
 * client and channel repository are resolved lazily on first use. Failures other than cancellation
 * are logged and swallowed, and fetch then returns null.
 */
package app.channel

import app.api2.ApiClient
import app.api2.ApiCommand
import app.base2.CachePriority
import app.epg12.EpgSelection
import app.epg7.ChannelRepository
import app.logging.LoggerFactory
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.CancellationException
import app.tracing.scopeAsync

class EpgFavoritesApi : ChannelModule.Default() {

	/**
	 * Resolved on first access rather than at construction, and then reused for every later call.
	 */
	private val apiLazy = lazy { get2<ApiClient>() }
	private val accountLazy = lazy { get2<ChannelRepository.RefreshableChannelRepository>() }
	private val accountApi get() = accountLazy.value
	private val api get() = apiLazy.value

	override suspend fun add(items: List<EpgSelection>) {
		benchmarkSuspend<Unit>("add") {
			try {
				// yield checks for cancellation before any request is sent.
				yield()
				items
					.filter { it.priority.higherThan(CachePriority.Cms) }
					.map {
						// Each id gets its own concurrent task; the tasks are awaited in list
						// order, so the first failure thrown by await goes to the catch without
						// awaiting the later tasks.
						LOG.scopeAsync({}) {
							syncFavorite(it.id)
						}
					}
					.forEach { it.await() }
			} catch (ex: Exception) {
				// Cancellation is rethrown; no other failure propagates, so add otherwise returns
				// normally.
				if (ex !is CancellationException) LOG.warnCauseFormat(ex, "Handled exception in %s.%s()", LOG.fullTag, "add") else throw ex
			}
		}
	}

	override suspend fun fetch(): List<EpgSelection>? {
		return benchmarkSuspend("fetch") {
			try {
				yield()
				api.send(ApiCommand.Predefined.Favorites, serializer = EpgFavoritesInfo.serializer())
					.items.map { item ->
						EpgSelection().also {
							// A server item with a missing id arrives here as -1, giving "-1".
							it.id = item.id.toString()
							it.priority = CachePriority.Cms
						}
					}
			} catch (ex: Exception) {
				if (ex !is CancellationException) LOG.warnCauseFormat(ex, "Handled exception in %s.%s()", LOG.fullTag, "fetch") else throw ex
				// Null signals failure to the caller, unlike an empty list, which means the server
				// has no favorites.
				null
			}
		}
	}

	override suspend fun remove(id: String, source: CachePriority) {
		benchmarkSuspend<Unit>("remove") {
			try {
				yield()
				// The same priority rule as add: Cms-level or lower removals make no request.
				if (!source.higherThan(CachePriority.Cms)) return@benchmarkSuspend
				val entity = accountApi.getChannelById(id) ?: return@benchmarkSuspend
				// An unknown channel or an invalid command ends the call quietly without a
				// request.
				val command = entity.restartCommand.takeIf { it.isValid() } ?: return@benchmarkSuspend
				api.send(
					command = ApiCommand(
						method = command.method,
						path = command.path,
						params = command.params
					)
				)
			} catch (ex: Exception) {
				if (ex !is CancellationException) LOG.warnCauseFormat(ex, "Handled exception in %s.%s()", LOG.fullTag, "remove") else throw ex
			}
		}
	}

	// Sends the channel's favorite command when the channel is known and its command is valid
	private suspend fun syncFavorite(id: String) {
		val entity = accountApi.getChannelById(id) ?: return
		val command = entity.archiveCommand.takeIf { it.isValid() } ?: return
		api.send(
			command = ApiCommand(
				method = command.method,
				path = command.path,
				params = command.params
			)
		)
	}

	companion object {

		private val LOG = LoggerFactory.forTag("EpgFavoritesApi_Torrovo")
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.epg_favorites.EpgFavoritesApi_Torrovo.EpgFavoritesInfo")
	private class EpgFavoritesInfo(
		// The server may send null; it is read as an empty list
		@SerialName("items")
		private val _items: List<EpgFavoritesItemInfo>? = emptyList()
	) {
		val items: List<EpgFavoritesItemInfo>
			get() = _items ?: emptyList()
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.epg_favorites.EpgFavoritesApi_Torrovo.EpgFavoritesItemInfo")
	private class EpgFavoritesItemInfo(
		@SerialName("id")
		private val _id: Long? = -1L
	) {
		/**
		 * A null id from the server is read as -1.
		 */
		val id: Long
			get() = _id ?: -1L
	}
}
