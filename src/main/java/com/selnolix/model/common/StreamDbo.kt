/*
 * Serializable stream record whose JSON keys differ from several property names, such as "title"
 * for name. It converts into a Stream, and its nested extra data is converted along with it.
 */
package com.selnolix.model.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StreamDbo(
    var id : String = "",
    @SerialName("title")
    var name : String = "",
    var thumbnail : String = "",
    @SerialName("thumbnail_fallback")
    var thumbnailFallback : String = "",
    @SerialName("video")
    var isVideo : Boolean = true,
    @SerialName("stream_format")
    var format : Stream.StreamFormat = Stream.StreamFormat.Unknown,
    @SerialName("stream_quality")
    var quality : Stream.StreamQuality = Stream.StreamQuality.Unknown,
    var extra : StreamExtraDbo = StreamExtraDbo(),
) {
    /**
     * Copies each field across by name. Extra goes through toStreamExtra, which subclasses of
     * StreamExtraDbo may override.
     */
    fun toStream() = Stream(
        id = id,
        name = name,
        thumbnail = thumbnail,
        thumbnailFallback = thumbnailFallback,
        isVideo = isVideo,
        format = format,
        quality = quality,
        extra = extra.toStreamExtra()
    )
}
