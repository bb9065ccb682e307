package com.selnolix.model.playback

/** PlaybackDataBuilder, the mutable state a PlaybackData is built from, under its stored name. */
typealias PlaybackDataDbo = PlaybackDataBuilder
