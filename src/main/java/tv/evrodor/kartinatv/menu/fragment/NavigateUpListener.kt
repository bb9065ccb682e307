/*
 * Navigates up from the constructor's view, not the clicked one, to find the nav controller.
 */
package tv.evrodor.kartinatv.menu.fragment

import android.view.View

class NavigateUpListener(private val view: View) : View.OnClickListener {
    override fun onClick(view: View) {
        androidx.navigation.Navigation.findNavController(this.view).navigateUp()
    }
}
