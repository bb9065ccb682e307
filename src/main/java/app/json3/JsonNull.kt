/*
 * Singleton primitive whose content is always the literal text null.
 */
package app.json3

import kotlinx.serialization.Serializable

@Serializable(with = JsonNullSerializer::class) object JsonNull : JsonPrimitive() {
    override val content: String get() = "null"
}
