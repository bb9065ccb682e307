/*
 * Draws a two-line selection frame: a thick stroke in the selected colour with a thin inner-colour
 * stroke just inside it, both inset from a rectangle set by start coordinates and size. Setters
 * store only changed values, rebuild both rectangles and invalidate. onDraw paints only while the
 * alpha from setAlpha is above 0 and both rectangles are non-empty.
 */
package com.selnolix.views.stripe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ext.dpToPx
import app.ext.getColor

class StripeSelectionOverlay @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
	companion object {
		private val selectedInset = dpToPx(1.5f)
		private val innerInset = dpToPx(.5f)

		/**
		 * Each stroke is twice its inset, so a stroke centred on the inset line ends exactly at
		 * the frame edge: a 1.5dp inset with a 3dp stroke covers 0 to 3dp.
		 */
		private val selectedStrokeWidth = selectedInset * 2
		private val innerStrokeWidth = innerInset * 2
	}

	private var alphaValue = 0f
	/**
	 * -1 marks an unset coordinate or size.
	 */
	private var startX = -1
	private var startY = -1
	private var selectionWidth = -1
	private var selectionHeight = -1
	private var selectedColorValue = getColor(android.R.color.white)
	private var innerSelectedColorValue = getColor(android.R.color.black)
	private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = selectedColorValue
		style = Paint.Style.STROKE
		strokeWidth = selectedStrokeWidth
		strokeCap = Paint.Cap.ROUND
	}
	private val innerSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = innerSelectedColorValue
		style = Paint.Style.STROKE
		strokeWidth = innerStrokeWidth
		strokeCap = Paint.Cap.ROUND
	}
	private val selectedRect = RectF()
	private val outerRect = RectF()

	private val hasSelection: Boolean
		get() = alphaValue > 0f && outerRect.isEmpty.not() && selectedRect.isEmpty.not()

	private fun updateRects() {
		if (startX < 0 || startY < 0 && selectionWidth <= 0 && selectionHeight <= 0) {
			outerRect.setEmpty()
			selectedRect.setEmpty()
			return
		}

		// The offset of 3dp plus 0.5dp places the 1dp inner stroke 3 to 4dp from the edge, right
		// after the outer stroke.
		val outerOffset = selectedStrokeWidth + innerInset
		outerRect.set(
			startX + outerOffset,
			startY + outerOffset,
			startX + selectionWidth - outerOffset,
			startY + selectionHeight - outerOffset,
		)

		selectedRect.set(
			startX + selectedInset,
			startY + selectedInset,
			startX + selectionWidth - selectedInset,
			startY + selectionHeight - selectedInset,
		)
	}

	/**
	 * Only the size is reset; the start coordinates stay.
	 */
	fun clearSelection() = setSize(-1 to -1)

	fun setSize(size: Pair<Int, Int>?) {
		// Null is treated the same as clearing.
		val (width, height) = size ?: (-1 to -1)
		var hasChanged = false
		if (selectionWidth != width) {
			hasChanged = true
			selectionWidth = width
		}
		if (selectionHeight != height) {
			hasChanged = true
			selectionHeight = height
		}
		if (!hasChanged) return
		updateRects()
		invalidate()
	}

	fun setStartCoordinates(coordinates: Pair<Int, Int>?) {
		val (x, y) = coordinates ?: (-1 to -1)
		var hasChanged = false
		if (startX != x) {
			hasChanged = true
			startX = x
		}
		if (startY != y) {
			hasChanged = true
			startY = y
		}
		if (!hasChanged) return
		updateRects()
		invalidate()
	}

	fun getInnerSelectedColor() = innerSelectedColorValue

	fun getSelectedColor() = selectedColorValue

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		if (hasSelection) {
			// Drawn first, so the selected stroke paints over the edge the two strokes share.
			canvas.drawRect(outerRect, innerSelectedPaint)
			canvas.drawRect(selectedRect, selectedPaint)
		}
	}

	// Alpha only controls whether the selection frame is drawn; the view's own alpha is not changed.
	override fun setAlpha(alpha: Float) {
		if (alphaValue != alpha) {
			alphaValue = alpha
			invalidate()
		}
	}

	fun setInnerSelectedColor(value: Int) {
		// The paint and the stored value change together, so the getter matches what is drawn;
		// repeated values skip invalidation.
		if (innerSelectedColorValue != value) {
			innerSelectedColorValue = value
			innerSelectedPaint.color = value
			invalidate()
		}
	}

	fun setSelectedColor(value: Int) {
		if (selectedColorValue != value) {
			selectedColorValue = value
			selectedPaint.color = value
			invalidate()
		}
	}
}
