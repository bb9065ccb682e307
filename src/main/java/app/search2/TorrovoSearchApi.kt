/*
 * Forwards query-history and genre requests to a TorrovoApi client obtained lazily through
 * getInstance. Each override runs inside logger.traceCoroutine under its own trace name, yields,
 * then sends one ApiCommand; three of them also pass a fallback object giving an empty list or
 * doing nothing.
 */
package app.search2

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.logging.LoggerFactory
import com.selnolix.model.search.GenreBuilder
import kotlinx.coroutines.yield
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.tracing.traceCoroutine

class TorrovoSearchApi : SourceRepository.LocalSourceRepository() {

  /**
   * Resolved on first use, so the client is looked up only once a request is made.
   */
  private val client: TorrovoApi by lazy { getInstance(TorrovoApi::class) }

  override suspend fun clearCache() = logger.traceCoroutine("clearQueryHistory") {
    // Give other coroutines a chance to run before the request is sent.
    yield()
    client.send(command = ApiCommand.ClearQueryHistory)
  }

  override suspend fun getFavorites() = logger.traceCoroutine(
    name = "getGenres",
    fallback = EmptyGenresProvider
  ) {
    yield()
    client.send<List<String>>(
      command = ApiCommand.GetGenres,
      serializer = ListSerializer(String.serializer())
    ).map { genre ->
      val favorite = GenreBuilder()
      favorite.setId(genre)
      favorite.setName(genre)
      favorite
    }
  }

  override suspend fun search(query: String, limit: Int) = logger.traceCoroutine(
    name = "getQueryHistory",
    fallback = EmptyHistoryProvider
  ) {
    yield()
    val args = hashMapOf<String, String>()

    // Parameters are added only when meaningful: search("", 0) sends none, while search("rock", 5)
    // sends q=rock and limit=5.
    if (query.isNotEmpty()) {
      args += "q" to query
    }
    if (limit > 0) {
      args += "limit" to limit.toString()
    }
    client.send<List<String>>(
      command = ApiCommand.GetQueryHistory,
      params = args,
      serializer = ListSerializer(String.serializer())
    )
  }

  override suspend fun submitQuery(query: String) = logger.traceCoroutine(
    name = "updateQueryHistory",
    fallback = EmptyUpdateAction
  ) {
    yield()
    val args = hashMapOf(
      "q" to query
    )

    client.send(
      command = ApiCommand.UpdateQueryHistory,
      params = args
    )
  }

  /**
   * Stateless fallbacks passed to traceCoroutine by the matching methods.
   */
  private object EmptyUpdateAction : () -> Unit {
    override fun invoke() {
      return
    }
  }

  private object EmptyGenresProvider : () -> List<GenreBuilder> {
    override fun invoke(): List<GenreBuilder> {
      return emptyList()
    }
  }

  private object EmptyHistoryProvider : () -> List<String> {
    override fun invoke(): List<String> {
      return emptyList()
    }
  }

  companion object {

    /**
     * Shared by every instance for all trace calls.
     */
    private val logger = LoggerFactory.newLogger("SearchApi_Torrovo")
  }
}
