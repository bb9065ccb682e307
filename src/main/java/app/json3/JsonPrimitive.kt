/*
 * Sealed JSON primitive exposing its value as text, which toString returns unchanged.
 */
package app.json3

import kotlinx.serialization.Serializable

@Serializable(with = JsonPrimitiveSerializer::class) sealed class JsonPrimitive : JsonElement() {
    abstract val content: String
    override fun toString(): String = content
}
