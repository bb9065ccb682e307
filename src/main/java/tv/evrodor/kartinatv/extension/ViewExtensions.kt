@file:JvmName("ViewExtensionsKt")

package tv.evrodor.kartinatv.extension

import android.widget.TextView

/** On a TV the purchase warning's links cannot be followed, so it is shown as plain text and can take focus to scroll. */
fun TextView.setupWarning() {
    movementMethod = null
    isFocusable = true
}
