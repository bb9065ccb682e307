package app.navigation2

import android.widget.FrameLayout

/**
 * The options of a playback screen shown inside another screen, such as a trailer over a poster:
 * requestedLayout sizes and places its container.
 */
class PlaybackViewOptions(
    isMakeActive: Boolean,
    isClearStack: Boolean,
    isAnimated: Boolean = false,
    requestedLayout: FrameLayout.LayoutParams? = null,
) : CatchupSettings(isAnimated, isClearStack, isMakeActive, requestedLayout, 0, null)
