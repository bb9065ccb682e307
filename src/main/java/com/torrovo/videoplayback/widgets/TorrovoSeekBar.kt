/*
 * Draws a one-row seek bar with a play or pause icon, elapsed and total time labels, a track with
 * a progress fill and a thumb. While a seek offset is set, a floating target-time label appears
 * above the row. Callers supply position and duration, or targetPosition and targetDuration while
 * onTargetTimeLine is true, and a non-zero seekValue enters seek mode. onSizeChanged lays out the
 * rectangles and drawables that onDraw uses, and each enabled draw publishes the thumb x to
 * playheadXObservable.
 */
package com.torrovo.videoplayback.widgets

import app.ext.dpToPxSize
import app.ext.formatDuration
import app.ext.getColor
import app.ext.getDrawable
import app.ext.spToPx
import app.res.ids.ColorIds.colorAccent
import app.res.ids.DrawableIds.drawableBackground
import app.res.ids.DrawableIds.drawableBadge
import app.res.ids.DrawableIds.drawablePauseIcon
import app.res.ids.DrawableIds.drawablePlayIcon
import app.res.ids.DrawableIds.drawableSubtitle
import app.res.ids.DrawableIds.drawableThumb
import io.reactivex.subjects.BehaviorSubject

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import java.util.concurrent.TimeUnit

class TorrovoSeekBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

	companion object {
		/**
		 * This filter is shared by every instance and tints the thumb while the view has focus or
		 * is seeking.
		 */
		private val highlightFilter = PorterDuffColorFilter(getColor(colorAccent), PorterDuff.Mode.MULTIPLY)

		private val seekGap = 12.dpToPxSize
		private val trackThickness = 1.dpToPxSize
		private val markerThickness = 1.dpToPxSize

		private fun TorrovoSeekBar.drawCenteredText(canvas: Canvas, text: String, rect: Rect, paint: Paint) =
			canvas.drawText(text, 0, text.length, rect.centerX().toFloat(), rect.bottom.toFloat(), paint)

		// Maps a position within the duration onto the track's horizontal extent.
		private fun TorrovoSeekBar.positionToX(position: Long, duration: Long) =
			((if (duration > 0) (position.toFloat() / duration).coerceAtLeast(0F).coerceAtMost(1F) else 0F) * trackDrawable.bounds.width()) + trackDrawable.bounds.left

		/**
		 * The row height is the tallest of thumb, time label and icon; the target label sits above
		 * the row and is added separately in onMeasure.
		 */
		private val TorrovoSeekBar.lineHeight
			get() = maxOf(thumbDrawable.intrinsicHeight, leftTimeBounds.height(), iconHeight)

		/**
		 * Centres an item of the given height within a row of height rowHeight, pushed down by the
		 * target label height, which sits above the row. For example, rowHeight 40 and height 10
		 * give 15 plus that label height.
		 */
		private fun TorrovoSeekBar.centerYOffset(rowHeight: Int, height: Int) =
			((rowHeight - height) / 2) + targetTimeBounds.height()
	}

	// Holds the playhead x coordinate computed on each draw.
	private val playheadXSubject = BehaviorSubject.createDefault(0)

	/**
	 * A read-only view of the subject: it starts at 0 and gets a value on every draw while
	 * enabled, even when x has not changed.
	 */
	val playheadXObservable = playheadXSubject.hide()

	private val leftTimeBounds = Rect()
	private val rightTimeBounds = Rect()
	private val targetTimeBounds = Rect()

	/**
	 * Each drawable registers this view as its callback and is accepted by verifyDrawable, so its
	 * invalidations redraw the view.
	 */
	private val thumbDrawable = getDrawable(drawableBadge)
		.apply { callback = this@TorrovoSeekBar }
	private val progressDrawable = getDrawable(drawableBackground)
		.apply { callback = this@TorrovoSeekBar }
	private val trackDrawable = getDrawable(drawableThumb)
		.apply { callback = this@TorrovoSeekBar }
	private val markerDrawable = getDrawable(drawableSubtitle)
		.apply { callback = this@TorrovoSeekBar }

	private val pauseIcon = getDrawable(drawablePauseIcon)
		.apply { callback = this@TorrovoSeekBar }
	private val playIcon = getDrawable(drawablePlayIcon)
		.apply { callback = this@TorrovoSeekBar }

	private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		textSize = 22.spToPx
		color = Color.WHITE
		textAlign = Paint.Align.CENTER
	}

	private val targetLabelPaint = Paint(labelPaint).apply {
		textSize = 22.spToPx
	}

	private val iconWidth = maxOf(pauseIcon.intrinsicWidth, playIcon.intrinsicWidth)
	private val iconHeight = maxOf(pauseIcon.intrinsicHeight, playIcon.intrinsicHeight)

	private var targetTimeText = ""

	/**
	 * Set only from seekValue, and true whenever seekValue is non-zero.
	 */
	private var onSeek = false
	set(value) {
		if (field != value) {
			field = value
			onSeekStateChanged()
		}
	}
	var onTargetTimeLine = false
	set(value) {
		if (field != value) {
			field = value
			onTargetTimeLineChanged()
		}
	}
	var seekValue = 0L
	set(value) {
		if (field != value) {
			field = value
			onSeekValueChanged()
		}
	}

	/**
	 * position and duration redraw only while the main timeline is shown; targetPosition and
	 * targetDuration redraw only while onTargetTimeLine is true.
	 */
	var position = 0L
	set(value) {
		if (field != value) {
			field = value
			if (!onTargetTimeLine) {
				invalidate()
			}
		}
	}
	var duration = 0L
	set(value) {
		if (field != value) {
			field = value
			if (!onTargetTimeLine) {
				invalidate()
			}
		}
	}

	var targetPosition = 0L
	set(value) {
		if (field != value) {
			field = value
			if (onTargetTimeLine) {
				invalidate()
			}
		}
	}
	var targetDuration = 0L
	set(value) {
		if (field != value) {
			field = value
			if (onTargetTimeLine) {
				invalidate()
			}
		}
	}

	var playing = true
	set(value) {
		if (field != value) {
			field = value
			invalidate()
		}
	}

	var leftTime = ""
	set(value) {
		if (field != value) {
			field = value
			invalidate()
		}
	}
	var rightTime = ""
	set(value) {
		if (field != value) {
			field = value
			invalidate()
		}
	}

	init {
		setFocusable(true)
		setFocusableInTouchMode(true)
		setWillNotDraw(false)

		// The label rectangles are sized once from the formatted 99-hour duration and are not
		// resized when times change; both time labels share that size.
		val maxTimeText = TimeUnit.HOURS.toMillis(99L).formatDuration(false, true)
		labelPaint.getTextBounds(maxTimeText, 0, maxTimeText.length, leftTimeBounds)
		rightTimeBounds.set(leftTimeBounds)
		targetLabelPaint.getTextBounds(maxTimeText, 0, maxTimeText.length, targetTimeBounds)
	}

	private fun formatTime(duration: Long) =
		if (isEnabled) {
			duration.formatDuration(false)
		} else {
			"--:--:--"
		}

	/**
	 * Leaving seek mode also leaves the target timeline, and that in turn zeroes targetPosition
	 * and targetDuration.
	 */
	private fun onSeekStateChanged() {
		if (!onSeek) {
			onTargetTimeLine = false
		}
		updateHighlight()
	}

	private fun onSeekValueChanged() {
		// The target text is refreshed only for non-zero values, so it keeps its last text after
		// seeking ends.
		onSeek = seekValue != 0L
		if (onSeek) {
			targetTimeText = seekValue.formatDuration(false, true)
		}
		invalidate()
	}

	private fun onTargetTimeLineChanged() {
		if (!onTargetTimeLine) {
			targetPosition = 0L
			targetDuration = 0L
		}
		invalidate()
	}

	private fun updateHighlight() =
		thumbDrawable.setColorFilter(if (hasFocus() || onSeek) highlightFilter else null)

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// A non-empty leftTime overrides the computed text; otherwise position plus any seek
		// offset is clamped at zero, so position 5000 with seekValue -8000 shows 0.
		val leftTimeText = when {
			leftTime.isNotEmpty() -> leftTime
			else -> formatTime(if (onTargetTimeLine) targetPosition else (position + (if (onSeek) seekValue else 0L)).coerceAtLeast(0L))
		}
		val rightTimeText = when {
			rightTime.isNotEmpty() -> rightTime
			else -> formatTime(if (onTargetTimeLine) targetDuration else duration)
		}

		drawCenteredText(canvas, leftTimeText, leftTimeBounds, labelPaint)
		drawCenteredText(canvas, rightTimeText, rightTimeBounds, labelPaint)

		trackDrawable.draw(canvas)

		// When disabled, only the labels and the bare track are drawn and no x is published.
		if (!isEnabled) {
			return
		}

		val playheadX = positionToX(if (onTargetTimeLine) targetPosition else position, if (onTargetTimeLine) targetDuration else duration).toInt()
		// During a seek on the main timeline the published x is that of position + seekValue,
		// clamped to the track, while playheadX stays at the current position.
		playheadXSubject.onNext(if (onSeek && !onTargetTimeLine) positionToX(position + seekValue, duration).toInt() else playheadX)
		if (!onTargetTimeLine) {
			progressDrawable.setBounds(progressDrawable.bounds.left, progressDrawable.bounds.top, playheadX, progressDrawable.bounds.bottom)
			progressDrawable.draw(canvas)
		}

		if (onSeek) {
			// The marker spans between the two x values in either order, e.g. 100 and 160 give
			// 100..160.
			val markerLeft = minOf(playheadX, playheadXSubject.getValue()!!)
			val markerRight = maxOf(playheadX, playheadXSubject.getValue()!!)
			markerDrawable.setBounds(markerLeft, markerDrawable.bounds.top, markerRight, markerDrawable.bounds.bottom)

			markerDrawable.draw(canvas)

			targetTimeBounds.offsetTo(playheadXSubject.getValue()!! - targetTimeBounds.width() / 2, 0)
			drawCenteredText(canvas, targetTimeText, targetTimeBounds, targetLabelPaint)
		}

		val playIcon = if (playing) pauseIcon else playIcon
		canvas.save()
		canvas.translate(0F, trackDrawable.bounds.centerY().toFloat() - playIcon.intrinsicHeight / 2F)
		playIcon.setBounds(0, 0, playIcon.intrinsicWidth, playIcon.intrinsicHeight)
		playIcon.draw(canvas)
		canvas.restore()

		canvas.save()
		// The thumb follows the published x, so during a seek it sits at the target rather than at
		// the current position.
		canvas.translate(playheadXSubject.getValue()!!.toFloat() - thumbDrawable.intrinsicWidth / 2, trackDrawable.bounds.centerY().toFloat() - thumbDrawable.intrinsicHeight / 2F)
		thumbDrawable.setBounds(0, 0, thumbDrawable.intrinsicWidth, thumbDrawable.intrinsicHeight)
		thumbDrawable.draw(canvas)
		canvas.restore()
	}

	override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
		updateHighlight()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Height ignores the height spec and is the row plus the target-label area.
		val minWidth = leftTimeBounds.width() + seekGap * 3 + rightTimeBounds.width() + iconWidth
		setMeasuredDimension(
			maxOf(View.MeasureSpec.getSize(widthMeasureSpec), minWidth),
			lineHeight + targetTimeBounds.height()
		)
	}

	override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)

		// The left label sits one gap right of the icon, the right label sits flush with the right
		// edge, and the track fills the space between them less one gap on each side.
		leftTimeBounds.offsetTo(iconWidth + seekGap, centerYOffset(lineHeight, leftTimeBounds.height()))
		rightTimeBounds.offsetTo(w - rightTimeBounds.width(), leftTimeBounds.top)

		val trackTop = 1 + centerYOffset(lineHeight, trackThickness)
		trackDrawable.setBounds(leftTimeBounds.right + seekGap, trackTop, rightTimeBounds.left - seekGap, trackTop + trackThickness)
		// The progress drawable takes a copy of the track bounds, and onDraw then moves only its
		// right edge to the playhead.
		progressDrawable.bounds = trackDrawable.bounds

		val markerTop = 1 + centerYOffset(lineHeight, markerThickness)
		markerDrawable.setBounds(trackDrawable.bounds.left, markerTop, trackDrawable.bounds.right, markerTop + markerThickness)
	}

	override fun setEnabled(enabled: Boolean) {
		if (isEnabled == enabled) {
			return
		}

		super.setEnabled(enabled)
		invalidate()
	}

	override fun verifyDrawable(who: Drawable) = super.verifyDrawable(who) || who === thumbDrawable || who === progressDrawable || who === trackDrawable || who === markerDrawable || who === pauseIcon || who === playIcon
}
