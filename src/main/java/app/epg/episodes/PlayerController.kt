package app.epg.episodes

import app.epg12.EpgListKind

/**
 * The view ObroBexViewModel plays through. The player is held only through the WeakReference in
 * the model's view, so every use must handle a cleared reference.
 */
interface PlayerController {
    var isPlaying: Boolean

    var streamType: EpgListKind

    fun pause()

    fun play()
}
