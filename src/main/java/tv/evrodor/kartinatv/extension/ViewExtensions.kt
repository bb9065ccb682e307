@file:JvmName("ViewExtensionsKt")

package tv.evrodor.kartinatv.extension

import android.widget.TextView

/** On a TV the purchase warning's links cannot be followed, so it is shown as plain text and can take focus to scroll. */
fun TextView.setupWarning() {
    movementMethod = null
    isFocusable = true
}

/** Pads this view by the system bars' insets, so its content is not drawn under them. */
fun android.view.View.applyWindowInsets() {
    val start = paddingLeft
    val top = paddingTop
    val end = paddingRight
    val bottom = paddingBottom
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        view.setPadding(start + bars.left, top + bars.top, end + bars.right, bottom + bars.bottom)
        insets
    }
    androidx.core.view.ViewCompat.requestApplyInsets(this)
}

/** Lets a remote scroll this view: it takes focus, so the direction keys move its content. */
fun android.view.View.makeScrollable() {
    isFocusable = true
    isFocusableInTouchMode = false
}

/** Pads this view by the system bars' insets on the sides asked for (top: below the status bar). */
fun android.view.View.applyPadding(top: Boolean) {
    val base = paddingTop
    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        if (top) view.setPadding(view.paddingLeft, base + bars.top, view.paddingRight, view.paddingBottom)
        insets
    }
    androidx.core.view.ViewCompat.requestApplyInsets(this)
}
