/*
 * Defines the search-source repository contract with empty defaults: lists come back empty and
 * writes do nothing, so subclasses override only what they serve. The nested types add no
 * behaviour of their own and serve as distinct types, as CombinedSearchApi resolves one of each.
 */
package app.search2

import app.base2.ApiBase
import com.selnolix.model.search.SearchSourceDbo

open class SourceRepository : ApiBase() {
    
    /**
     * Scans getSources in order; the first entry with that id wins, and no match gives null.
     */
    open suspend fun findSourceById(id: String): SearchSourceDbo? {
        return getSources().find { it.id == id }
    }
    
    open suspend fun getSources(): List<SearchSourceDbo> {
        return emptyList()
    }
    
    open suspend fun getFavorites(): List<Any> {
        return emptyList()
    }
    
    open suspend fun searchIn(sourceId: String, query: String, limit: Int): List<Any> {
        return emptyList()
    }
    
    open suspend fun search(query: String, limit: Int): List<Any> {
        return emptyList()
    }
    
    open suspend fun clearCache() {
    }
    
    open suspend fun submitQuery(query: String) {
    }
    
    open suspend fun saveSources(sources: List<SearchSourceDbo>) {
    }
    
    open class SourceSyncRepository : SourceRepository() {
        /**
         * Ignores refresh and returns getSources. A subclass whose getSources calls refreshSources
         * must override this as well, or the two call each other.
         */
        open suspend fun refreshSources(refresh: Boolean = false): List<SearchSourceDbo> {
            return getSources()
        }
        
        open suspend fun toggleSources(ids: List<String>, enabled: List<Boolean>) {
        }
    }
    
    open class FallbackSourceRepository : SourceRepository()
    
    open class LocalSourceRepository : SourceRepository()
    
    open class CachedSourceRepository : SourceRepository()
    
    open class RemoteSourceRepository : SourceRepository()
}

// Applies block to every source of the list, in place, and hands on the same list
internal inline fun <T> List<T>.patchAll(block: T.() -> Unit): List<T> = onEach(block)
