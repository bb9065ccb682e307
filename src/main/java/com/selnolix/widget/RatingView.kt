/*
 * Shows one rating as text with its source's icon drawn at the start; setRating fills both, and
 * the companion factories let Java code build it.
 */
package com.selnolix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.selnolix.model.common.Rating

/**
 * One rating: the source's icon (IMDb, Kinopoisk) followed by the value, as "7.3".
 */
class RatingView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Four density-independent pixels between icon and value, e.g. 12 px at density 3.0.
        compoundDrawablePadding = (4 * resources.displayMetrics.density).toInt()
    }

    fun setRating(rating: Rating) {
        text = rating.formattedValue
        // The relative start slot keeps the icon before the value in right-to-left layouts too.
        setCompoundDrawablesRelativeWithIntrinsicBounds(rating.source.imageResId, 0, 0, 0)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(context: Context, attrs: AttributeSet? = null): RatingView = RatingView(context, attrs)

        @JvmStatic
        @JvmOverloads
        fun createDefault(context: Context, attrs: AttributeSet? = null): RatingView = create(context, attrs)
    }
}
