/*
 * Root of a sealed JSON value hierarchy, serialized by JsonElementSerializer.
 */
package app.json3

import kotlinx.serialization.Serializable

@Serializable(with = JsonElementSerializer::class) sealed class JsonElement
