package app.config

import app.inject.Injectable

/**
 * A configuration value that [resolve] reads from the configuration sources.
 */
interface Config<T> : ValueSource {
    suspend fun resolve(): T

    /** The value, read as a call. */
    suspend operator fun invoke(): T = resolve()

    override suspend fun obtain(): Any? = resolve()
}

// Kotlin forms of ConfigKt's functions, for property delegation in Injectable subclasses.

@Suppress("UNCHECKED_CAST")
fun <T : Any> Injectable.configWithFallback(key: String, fallbackValue: T, mapper: (String) -> T?): Lazy<Config<T>> =
    ConfigKt.configWithFallback(this, key, fallbackValue, mapper) as Lazy<Config<T>>

@Suppress("UNCHECKED_CAST")
fun Injectable.stringConfig(key: String, fallback: String): Lazy<Config<String>> =
    ConfigKt.stringConfigDefault(this, key, fallback, null, 4, null) as Lazy<Config<String>>

@Suppress("UNCHECKED_CAST")
fun Injectable.longConfig(key: String, defaultValue: Long): Lazy<Config<Long>> =
    ConfigKt.longConfigDefault(this, key, defaultValue, null, 4, null) as Lazy<Config<Long>>
