package tv.evrodor.kartinatv.player.gesture

import android.util.DisplayMetrics

/** The screen the player's gestures are measured against: width is the shorter side, height the longer. */
data class ScreenInfo(val metrics: DisplayMetrics, val height: Int, val width: Int, val orientation: Int)
