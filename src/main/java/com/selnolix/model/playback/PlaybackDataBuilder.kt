package com.selnolix.model.playback

/** The name most callers use for PlaybackDataDbo, the mutable state a PlaybackData is built from. */
typealias PlaybackDataBuilder = PlaybackDataDbo
