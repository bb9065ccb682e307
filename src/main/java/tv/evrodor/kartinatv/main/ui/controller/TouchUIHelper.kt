package tv.evrodor.kartinatv.main.ui.controller

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import tv.evrodor.kartinatv.extension.currentFragment
import tv.evrodor.kartinatv.search.fragment.SearchFragment
import tv.torrovo.mobile.R

/** What the phone screen (TouchUIDelegate) shares with its twin: saved state, voice search, insets. */
object TouchUIHelper {
    /** The window's top and bottom system insets, as last applied. */
    var insetsValue: Pair<Int, Int> = 0 to 0

    /** "status": the screen shown is the login or boarding screen (as LeanbackUIDelegate saves it). */
    fun onSaveInstanceState(state: Bundle, controller: LiveData<NavController>?) {
        val destination = controller?.value?.currentBackStackEntry?.destination as? FragmentNavigator.Destination ?: return
        state.putBoolean("status", destination.className.contains("AccountFragment") || destination.className.contains("BoardingFragment"))
    }

    /** A voice query goes to the search screen when it shows. */
    fun onVoiceQuery(query: String, activity: FragmentActivity) {
        (activity.supportFragmentManager.currentFragment() as? SearchFragment)?.search(query)
    }

    /** The navigation bar takes the tabs' colour, except over the fullscreen player. */
    fun setupNavigationColor(activity: FragmentActivity, state: Bundle, root: View, collapseState: Int?) {
        if (collapseState == R.id.player_fullscreen) return
        activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.bottom_background)
    }
}
