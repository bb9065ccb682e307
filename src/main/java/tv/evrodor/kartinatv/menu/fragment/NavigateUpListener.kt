package tv.evrodor.kartinatv.menu.fragment

import android.view.View

class NavigateUpListener(private val view: View) : View.OnClickListener {
    /**
     * Navigates from the view given at construction, not the clicked one.
     */
    override fun onClick(view: View) {
        androidx.core.app.h_2.k(this.view).q()
    }
}
