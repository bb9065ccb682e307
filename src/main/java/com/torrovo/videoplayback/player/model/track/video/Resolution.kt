package com.torrovo.videoplayback.player.model.track.video

/**
 * A video track's resolution, by frame height, lowest first. The uid (the height) is what track
 * preferences store; Unknown marks auto or invalid tracks.
 */
enum class Resolution(val uid: Int) {
    Unknown(0),
    P240(240),
    P360(360),
    P480(480),
    P576(576),
    P720(720),
    P1080(1080),
    P1440(1440),
    P2160(2160);

    /** "720p"; empty for Unknown. */
    val title: String get() = if (this == Unknown) "" else "${uid}p"

    /** The next rung up or down, or null past either end; Unknown is no rung. */
    val higher: Resolution? get() = if (this == Unknown) null else entries.getOrNull(ordinal + 1)

    val lower: Resolution? get() = entries.getOrNull(ordinal - 1)?.takeUnless { it == Unknown }

    companion object {
        @JvmStatic
        fun fromUid(uid: Int): Resolution = entries.firstOrNull { it.uid == uid } ?: Unknown
    }
}
