package com.selnolix.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.attrs.ViewIds

/**
 * A titled list of names (the cast) shown as one comma-separated text. With a layout, its views
 * with the title and description ids show the two; without one, two plain text views are made.
 */
class ExtrasView(context: Context, layoutId: Int = 0) : LinearLayout(context) {

    private val titleView: TextView
    private val extrasView: TextView

    init {
        orientation = VERTICAL
        if (layoutId != 0) View.inflate(context, layoutId, this)
        titleView = findViewById(ViewIds.title) ?: TextView(context).also { addView(it) }
        extrasView = findViewById(ViewIds.description) ?: TextView(context).also { addView(it) }
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    var extras: List<String> = emptyList()
        set(value) {
            field = value
            extrasView.text = value.joinToString(", ")
        }
}
