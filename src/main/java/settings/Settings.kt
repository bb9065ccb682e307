package settings

/**
 * The picture settings of a playback screen: how the video fits the screen, as a resize mode of
 * the host's exo.ui.AspectRatioLayout (0 until 7, see cycleResizeMode there).
 */
data class Settings(val resizeMode: Int) {

    /** The next mode, in the order the layout cycles them. */
    fun next(): Settings = Settings(if (resizeMode >= 7) 0 else resizeMode + 1)
}
