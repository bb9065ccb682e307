package tv.evrodor.kartinatv.base.tools

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View

/**
 * The device's form for the phone screen: a tablet (smallest width 600 dp or more) keeps its
 * orientation; a phone's player turns with it. The player's surface sizes follow the screen's
 * shorter side at 16:9 (expanded: the full width; collapsed: the mini player, a third of it).
 */
object Configurator {
    private val configuration: Configuration get() = Resources.getSystem().configuration

    val isTablet: Boolean get() = configuration.smallestScreenWidthDp >= 600

    val isLandMobile: Boolean get() = !isTablet && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    val isPortMobile: Boolean get() = !isTablet && configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    private val shortSide: Int get() = Resources.getSystem().displayMetrics.let { minOf(it.widthPixels, it.heightPixels) }

    val expandedSize: Pair<Int, Int> get() = shortSide to shortSide * 9 / 16

    val collapsedSize: Pair<Int, Int> get() = (shortSide / 3) to (shortSide / 3) * 9 / 16

    @Suppress("DEPRECATION")
    fun hideSystemUI(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    @Suppress("DEPRECATION")
    fun showSystemUI(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }
}
