package app.config

import app.inject.Injectable

/**
 * Config-sourced implementation of ValueSource.
 * Resolves a config key through the mapper, falling back to fallback.
 * Result is cached on first access.
 */
internal class InjectedConfigValue(
    private val injectable: Injectable,
    private val configKey: String,
    private val fallback: Any,
    private val mapper: (String) -> Any?
) : Config<Any> {

    private val store: ConfigSource.KeyedSource = injectable.resolve(ConfigSource.KeyedSource::class)
    private var cachedValue: Any? = null

    override suspend fun resolve(): Any {
        // A null cache means unresolved; resolve never returns null, so a fallback result is
        // cached as well.
        cachedValue?.let { return it }
        val resolved = resolveValue()
        cachedValue = resolved
        return resolved
    }

    private suspend fun resolveValue(): Any {
        val raw = fetchRaw(configKey)
        if (raw != null) {
            mapper(raw)?.let { return it }
        }
        return fallback
    }

    private suspend fun fetchRaw(key: String): String? {
        // Empty keys and empty stored values skip the mapper and yield the fallback.
        if (key.isEmpty()) return null
        return store.get(key)?.value?.takeUnless{
            it.isEmpty()
        }
    }
}
