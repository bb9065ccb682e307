/*
 * Stand-in for the view properties that the Kotlin Android Extensions plugin (no longer part of
 * Kotlin) generated for the layout account_layout: each looks its view up by id.
 */
package kotlinx.android.synthetic.main.account_layout

import android.app.Activity
import android.view.View
import androidx.viewpager.widget.ViewPager
import tv.torrovo.mobile.R

val Activity.pager: ViewPager
    get() = findViewById(R.id.pager)

val Activity.back_button: View
    get() = findViewById(R.id.back_button)
