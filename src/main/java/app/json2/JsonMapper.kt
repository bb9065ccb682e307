package app.json2

import android.util.Base64
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.serializer
import java.io.InputStream

/**
 * Holds one shared Json codec. The *OrFallback methods log a failure and return the fallback's
 * value instead of throwing. Kotlin form of JsonMapper.java (kept out of the build): Kotlin callers
 * use it as an object, naming the serializer or letting the type give it; Java callers keep
 * INSTANCE.
 */
object JsonMapper {
    private val log: TaggedLogger = LoggerFactory.newLogger("JsonMapper")

    // The codec's settings come from JsonMapperConfig.
    val json: Json = Json { JsonMapperConfig.INSTANCE.configure(this) }

    /** The same mapper under the names some callers use. */
    @JvmField val Decoder: JsonMapper = this
    val Default: JsonMapper get() = this

    fun <T> decodeString(jsonString: String, serializer: DeserializationStrategy<T>): T = json.decodeFromString(serializer, jsonString)
    fun <T> decode(jsonString: String, serializer: DeserializationStrategy<T>): T = decodeString(jsonString, serializer)

    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    fun <T> decodeStream(inputStream: InputStream, serializer: DeserializationStrategy<T>): T = json.decodeFromStream(serializer, inputStream)

    fun <T> decodeStreamOrFallback(inputStream: InputStream?, serializer: DeserializationStrategy<T>, fallback: () -> T?): T? {
        // A null stream returns the fallback without attempting a decode and without logging.
        if (inputStream == null) return fallback()
        return try {
            decodeStream(inputStream, serializer)
        } catch (e: Exception) {
            log.errorWith(e, "Failed to deserialize stream. Type: " + serializer.javaClass.name)
            fallback()
        }
    }

    /** An omitted fallback gives null, so an empty or failed decode returns null. */
    fun <T> decodeStringOrFallback(jsonString: String?, serializer: DeserializationStrategy<T>, fallback: () -> T? = { null }): T? {
        // Null or empty input returns the fallback without decoding or logging.
        if (jsonString.isNullOrEmpty()) return fallback()
        return try {
            decodeString(jsonString, serializer)
        } catch (e: Exception) {
            log.errorWith(e, "Failed to deserialize string. Type: " + serializer.javaClass.name + "; Value: " + jsonString)
            fallback()
        }
    }

    inline fun <reified T> decodeStringOrFallback(jsonString: String?, noinline error: () -> T): T =
        decodeStringOrFallback(jsonString, serializer<T>(), error) as T

    fun <T> decode(jsonString: String?, serializer: DeserializationStrategy<T>, fallback: () -> T?): T? = decodeStringOrFallback(jsonString, serializer, fallback)

    fun <T> encodeString(instance: T?, serializer: KSerializer<T>): String =
        // A null instance encodes to an empty string, not to "null".
        if (instance == null) "" else json.encodeToString(serializer, instance)

    /** An omitted fallback gives "", so a null or failed encode returns "". */
    fun <T> encodeOrFallback(instance: T?, serializer: KSerializer<T>, fallback: () -> String = { "" }): String {
        // A null instance goes to the fallback here, not to encodeString's "".
        if (instance == null) return fallback()
        return try {
            encodeString(instance, serializer)
        } catch (e: Exception) {
            log.errorWith(e, "Failed to serialize class. Type: " + serializer.javaClass.name + "; Value: " + instance)
            fallback()
        }
    }

    inline fun <reified T> encodeOrFallback(instance: T?, noinline error: () -> String = { "" }): String =
        encodeOrFallback(instance, serializer<T>(), error)

    fun <T> encode(instance: T?, serializer: KSerializer<T>, fallback: () -> String = { "" }): String = encodeOrFallback(instance, serializer, fallback)
    fun <T> encodeOrElse(instance: T?, serializer: KSerializer<T>, fallback: () -> String = { "" }): String = encodeOrFallback(instance, serializer, fallback)
    fun <T> encodeToStringOrFallback(instance: T?, serializer: KSerializer<T>, fallback: () -> String = { "" }): String = encodeOrFallback(instance, serializer, fallback)

    /** The JSON text as Base64, for values stored as opaque strings. */
    fun <T> encodeToBase64StringOrFallback(instance: T?, serializer: KSerializer<T>, fallback: () -> String = { "" }): String {
        if (instance == null) return fallback()
        return try {
            Base64.encodeToString(encodeString(instance, serializer).toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            log.errorWith(e, "Failed to serialize class. Type: " + serializer.javaClass.name + "; Value: " + instance)
            fallback()
        }
    }

    fun <T> decodeFromBase64StringOrFallback(base64: String?, serializer: DeserializationStrategy<T>, fallback: () -> T? = { null }): T? {
        if (base64.isNullOrEmpty()) return fallback()
        val jsonString = try {
            String(Base64.decode(base64, Base64.NO_WRAP))
        } catch (e: IllegalArgumentException) {
            log.errorWith(e, "Failed to decode Base64. Value: $base64")
            return fallback()
        }
        return decodeStringOrFallback(jsonString, serializer, fallback)
    }
}
