/*
 * Hosts a Material circular progress indicator inflated from a layout, then sizes and colors it
 * from XML attributes at construction. The size attribute picks one of three dimension resources,
 * with medium as the default, and that pixel size also sets the track thickness and corner radius.
 * The color property reads and writes the indicator directly.
 */
package com.selnolix.customization.widget.spinner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import app.ext.getColor
import app.ids.ColorIds
import app.ids.DimenIds
import app.ids.LayoutIds
import app.ids.StyleableAttributes
import ids.ViewIds

class SpinnerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val spinner: CircularProgressIndicator

    var color: Int
        get() {
            val colors = spinner.indicatorColor
            // Only the first indicator color is reported.
            return colors.first()
        }
        set(value) {
            spinner.setIndicatorColor(value)
        }

    init {
        View.inflate(context, LayoutIds.spinnerView, this)
        // The lookup must follow inflation, because the indicator exists in this view only once
        // the layout is attached.
        spinner = findViewById(ViewIds.spinner)

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.spinnerView)
        val spinnerSize = SpinnerSize.fromId(
            typedArray.getInt(
                StyleableAttributes.spinnerViewSize,
                SpinnerSize.Medium.id
            )
        )
        val size = spinnerSize.resolveSize()
        spinner.indicatorSize = size
        // For a 100 px size, the thickness is 10 px and the corner radius is 5 px; integer
        // division truncates any remainder.
        spinner.trackThickness = size / 10
        spinner.trackCornerRadius = size / 20
        color = typedArray.getColor(StyleableAttributes.spinnerViewColor, getColor(ColorIds.spinnerDefaultColor))
        typedArray.recycle()
    }

    private fun SpinnerSize.resolveSize(): Int = when (this) {
        SpinnerSize.Large -> DimenIds.spinnerLarge
        SpinnerSize.Medium -> DimenIds.spinnerMedium
        SpinnerSize.Small -> DimenIds.spinnerSmall
    }.let(context.resources::getDimension).toInt()
}
