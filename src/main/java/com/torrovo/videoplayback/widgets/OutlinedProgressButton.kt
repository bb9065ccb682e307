/*
 * Draws a focusable, clickable rounded button with a stroked border. The part from the left edge
 * up to progress times the width shows a white fill with black text, and the rest shows a dark
 * overlay with white text. Setting text measures the text again and requests layout, while setting
 * progress only redraws. onSizeChanged computes the rectangles and the text origin that onDraw
 * reads, so drawing relies on a size pass having run.
 */
package com.torrovo.videoplayback.widgets

import app.ext.dpToPx
import app.ext.getColor
import app.res.ids.ColorIds.colorAccent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class OutlinedProgressButton(context: Context, attrs: AttributeSet) : View(context, attrs) {

	companion object {
		private val cornerRadius = 3.dpToPx
		private val strokeWidth = 1.dpToPx

		private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			textSize = 13.dpToPx
			color = Color.BLACK
			textAlign = Paint.Align.CENTER
		}

		private val whiteTextPaint = Paint(textPaint).apply { color = Color.WHITE }

		private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
		/**
		 * These paints live in the companion and are shared by every instance, so changing one at
		 * runtime affects all buttons.
		 */
		private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xB3000000.toInt() }
	}

	private val borderPaint = Paint(fillPaint).apply {
		style = Paint.Style.STROKE
		// The stroke is twice the inset used for buttonRect and is centred on that rectangle's
		// edge, so it reaches exactly to the view bounds.
		strokeWidth = Companion.strokeWidth * 2
		strokeCap = Paint.Cap.ROUND
	}

	private val contentRect = Rect()
	private val buttonRect = RectF()

	private val textBounds = Rect()

	var progress = 0F
		set(value) {
			if (field == value) {
				return
			}

			field = value
			invalidate()
		}

	var text = ""
		set(value) {
			if (field == value) {
				return
			}

			field = value
			updateTextBounds()
			requestLayout()
		}

	private var textX = 0F
	private var textY = 0F

	init {
		isFocusable = true
		isClickable = true

		updateTextBounds()
	}

	private fun updateTextBounds() {
		textPaint.getTextBounds(text, 0, text.length, textBounds)
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// With width 200 and progress 0.25 the split falls at x 50; progress is not clamped, so a
		// value outside 0..1 lets one side cover the whole view.
		val xOffset = (measuredWidth * progress).toInt()
		canvas.save()
		canvas.clipRect(0, 0, xOffset, measuredHeight)
		canvas.drawRoundRect(buttonRect, cornerRadius, cornerRadius, fillPaint)
		canvas.drawText(text, 0, text.length, textX, textY, textPaint)
		canvas.restore()

		canvas.save()
		canvas.clipRect(xOffset, 0, measuredWidth, measuredHeight)
		canvas.drawRoundRect(buttonRect, cornerRadius, cornerRadius, overlayPaint)
		canvas.drawText(text, 0, text.length, textX, textY, whiteTextPaint)
		canvas.restore()

		// The border uses the accent color only when the view is both focused and activated.
		borderPaint.color = getColor(if (isFocused && isActivated) colorAccent else android.R.color.white)
		canvas.drawRoundRect(buttonRect, cornerRadius, cornerRadius, borderPaint)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Each dimension is the largest of three values: the spec size in EXACTLY mode (otherwise
		// -1), the text size plus padding, and the minimum size.
		setMeasuredDimension(
			maxOf((if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else -1), textBounds.width() + paddingStart + paddingEnd, minimumWidth),
			maxOf((if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else -1), textBounds.height() + paddingTop + paddingBottom, minimumHeight)
		)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		contentRect.set(paddingStart, paddingTop, measuredWidth - paddingEnd, measuredHeight - paddingBottom)
		textX = contentRect.centerX().toFloat()
		// Shifts the baseline by half of descent plus ascent so that the middle of the text sits
		// on the content centre.
		textY = contentRect.centerY().toFloat() - (textPaint.descent() + textPaint.ascent()) / 2

		buttonRect.set(strokeWidth, strokeWidth, measuredWidth - strokeWidth, measuredHeight - strokeWidth)
	}
}
