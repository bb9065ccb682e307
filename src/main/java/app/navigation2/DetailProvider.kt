package app.navigation2

import com.torrovo.navigation.playback.PlaybackEvent
import navigation.NavDirections

/**
 * Shows screens in the activity's containers and keeps their back stack.
 */
interface DetailProvider {
    /** Shows the screen; returns the id of the container it goes to, or -1 when none. */
    fun navigate(directions: NavDirections): Int

    /** Leaves the active container; returns false when nothing was popped. */
    fun popBackStack(throwOnRootPop: Boolean): Boolean

    fun hideContainer(containerId: Int)

    /** Told when a NavFragment becomes active; the provider may show its bars. */
    fun onFragmentActive(animateBars: Boolean) {}

    /** Told when a NavFragment becomes inactive. */
    fun onFragmentInactive(animateBars: Boolean) {}

    /** Told of playback events from the screens (the menu sends MENU_SHOWN); nothing to do by default. */
    fun handle(event: PlaybackEvent) {}
}
