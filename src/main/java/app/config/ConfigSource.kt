package app.config

import app.base2.ApiBase
import app.dbo.ConfigEntry

/**
 * Base type of the configuration sources.
 */
abstract class ConfigSource private constructor() : ApiBase() {

    /**
     * Configuration source that only provides the full list of entries.
     */
    open class NullSource : ConfigSource() {}

    /**
     * Configuration source that can look up a single entry by key.
     */
    open class KeyedSource : ConfigSource() {

        /**
         * Retrieves the configuration entry for a specific key.
         */
        open suspend fun get(key: String): ConfigEntry? {
            // By default no key has an entry, so lookups return null.
            return null
        }

        // The name the VOD service info reads an entry under
        suspend fun fetchValue(key: String): ConfigEntry? = get(key)
    }

    /**
     * Configuration source that can look up an entry by key and be handed a full list of entries.
     */
    open class BatchSource : ConfigSource() {

        /**
         * Retrieves the configuration entry for a specific key.
         */
        open suspend fun fetchValue(key: String): ConfigEntry? {
            // Null means no entry here; CombinedConfigApi.get then searches the full entry list
            // instead.
            return null
        }

        /**
         * Receives a collection of configuration entries.
         */
        open suspend fun fetchAll(list: Collection<ConfigEntry>) {}
    }

    /**
     * Loads all entries from the configuration source.
     */
    open suspend fun getAll(): List<ConfigEntry> {
        // An empty list makes CombinedConfigApi fall back to the null source and skip fetchAll.
        return emptyList()
    }
}
