package app.playback.action

/** The seek step setting under the name the settings screen uses. */
typealias PlaybackAction = SeekStep
