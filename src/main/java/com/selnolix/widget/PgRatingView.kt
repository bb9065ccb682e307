/*
 * Shows an age rating as centred text and removes itself from layout when there is no rating.
 */
package com.selnolix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The age rating as "16+"; zero or less shows nothing.
 */
class PgRatingView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    fun setPgRating(pgRating: Int) {
        text = if (pgRating > 0) "$pgRating+" else null
        // GONE rather than INVISIBLE, so a rating of 0 frees the view's space.
        visibility = if (pgRating > 0) VISIBLE else GONE
    }
}
