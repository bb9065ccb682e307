package app.details

import android.view.ViewGroup
import app.ui.base.ParentBaseFragment

/** A settings detail screen whose root frame the screen adjusts focus search on. */
abstract class BaseDetailsFragment : ParentBaseFragment() {

    /** The screen's root layout. */
    fun frameLayout(): ViewGroup = rootLayout
}
