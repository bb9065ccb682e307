package com.torrovo.navigation.playback

/** Events the screens send to the playback host; the menu reports when it opens over playback. */
enum class PlaybackEvent {
    MENU_SHOWN
}
