/*
 * Inflates a labelled info row into the given parent, and a screen then drives the row's value
 * text, the value's gravity and the row's visibility. The row is attached to the parent during
 * construction, so creating an instance is enough to put it on screen. The title comes from a
 * string resource with a colon appended. A null or empty value shows a shared placeholder instead.
 */
package app.infoRow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import app.ext.getString
import app.ext.setVisibleOrGone
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources

class InfoRowViewHolder(inflater: LayoutInflater, parent: ViewGroup, titleResId: Int) {

    /**
     * Inflating with attachToRoot false and then calling addView lets the root's own layout params
     * come from the row layout while the row still ends up in the parent.
     */
    private val itemView: View = inflater.inflate(LayoutResources.infoRow, parent, false).apply {
        findViewById<TextView>(IdResources.infoRowTitle).text = "${titleResId.getString()}:"
        parent.addView(this)
    }

    private val valueView: TextView = itemView.findViewById(IdResources.infoRowValue)

    /** The shown value, as the screens assign it. */
    var value: String? = null
        /**
         * The JvmName keeps this setter from clashing on the JVM with the explicit
         * setValue(String?) below. Calling setValue directly updates only the text and leaves this
         * property unchanged.
         */
        @JvmName("assignValue") set(value) {
            field = value
            setValue(value)
        }

    fun setValue(value: String?) {
        valueView.text = if (value.isNullOrEmpty()) placeholder else value
    }

    fun setGravity(gravity: Int) {
        // The value view must sit inside a FrameLayout, because updateLayoutParams casts its
        // params to FrameLayout.LayoutParams.
        valueView.updateLayoutParams<FrameLayout.LayoutParams> {
            this.gravity = gravity
        }
    }

    fun setVisible(isVisible: Boolean) {
        itemView.setVisibleOrGone(isVisible)
    }

    companion object {
        /**
         * Resolved once, when the companion is first loaded.
         */
        private val placeholder = StringResources.emptyValue.getString()
    }
}
