/*
 * Holds a stream's extra data and turns it into a StreamExtra, building each collected playback
 * marker.
 */
package com.selnolix.model.common

import com.selnolix.model.playback.PlaybackMarkerBuilder
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// Only "type" is serialized; the other properties are runtime state.
@Serializable
open class StreamExtraDbo(var type: String = "default") {
    @Transient
    var title: String = ""
    @Transient
    var startPosition: Long = 0
    /**
     * Filled in place; decoding leaves it empty and title and startPosition at their initializers.
     */
    @Transient
    val items: ArrayList<PlaybackMarkerBuilder> = ArrayList()

    open fun toStreamExtra(): StreamExtra {
        return StreamExtra(type, title, startPosition, items.map { it.build() })
    }
}
