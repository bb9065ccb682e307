package cache

import app.base2.ApiBase
import app.epg12.EpgHistoryDbo

/**
 * The programme viewing-history stores, one key a nested type (see ApiRouteRegistry): Default is
 * the primary store, CacheBase the memory store (ResourceCache) and CatalogServiceProvider the
 * combination of the two (EntryCache). Every member is a no-op by default: writes do nothing and
 * lookups find nothing.
 */
abstract class CatalogService : ApiBase() {

    /** The newest entries, at most [limit]. */
    open suspend fun fetch(limit: Int): List<EpgHistoryDbo> = emptyList()

    open suspend fun get(id: String, tag: String): EpgHistoryDbo? = null

    /** The entries found for [ids]; ids without an entry are left out. */
    open suspend fun get(ids: List<String>, tag: String): List<EpgHistoryDbo> = emptyList()

    /** The lookup by ids under the name the combined store overrides; see [get]. */
    open suspend fun remove(ids: List<String>, tag: String): List<EpgHistoryDbo> = get(ids, tag)

    open suspend fun put(list: List<EpgHistoryDbo>) = Unit

    /** Called once the store is attached to the registry. */
    protected open fun onStart() = Unit

    /** Called when the registry detaches the store. */
    protected open fun onStop() = Unit

    override fun onAttach() {
        super.onAttach()
        onStart()
    }

    override fun onDetach() {
        super.onDetach()
        onStop()
    }

    open class Default : CatalogService()

    open class CacheBase : CatalogService()

    open class CatalogServiceProvider : CatalogService() {
        // The names the RemoteCall handlers use for the members above.
        suspend fun getItems(limit: Int) = fetch(limit)

        suspend fun getItem(id: String, tag: String) = get(id, tag)

        suspend fun getItemsByIds(ids: List<String>, tag: String) = remove(ids, tag)

        suspend fun saveProgress(list: List<EpgHistoryDbo>) = put(list)
    }
}
