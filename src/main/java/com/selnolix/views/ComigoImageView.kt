/*
 * Rounds the corners of an image view: a radius read once from the layout attributes at
 * construction becomes a rounded outline that clips the drawn content.
 */
package com.selnolix.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import app.ids.StyleableAttributes

class ComigoImageView : AppCompatImageView {
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		applyOutlineClip(attrs)
	}

	private fun applyOutlineClip(attrs: AttributeSet) {
		val ta = context.theme.obtainStyledAttributes(attrs, StyleableAttributes.COMIGO_IMAGE_VIEW, 0, 0)
		// Recycling in finally releases the typed array even if reading throws; without the
		// attribute the radius is 0, which gives square corners.
		val resolvedRadius = try {
			ta.getDimensionPixelSize(StyleableAttributes.COMIGO_IMAGE_VIEW_CORNER_RADIUS, 0)
		} finally {
			ta.recycle()
		}

		outlineProvider = RoundOutlineProvider(resolvedRadius)
		clipToOutline = true
	}

	private class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
		override fun getOutline(view: View, outline: Outline) {
			outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
		}
	}
}
