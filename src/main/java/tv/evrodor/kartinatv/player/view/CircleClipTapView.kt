/*
 * Draws tap feedback over one side of the screen. It fills a region bounded by a curved edge and,
 * clipped inside it, a circle at the touch point whose radius grows from a minimum to a maximum
 * during each animation run. setTouchPoint picks the side from the touch position and rebuilds the
 * clip path only when the side changes; onSizeChanged and curveWidth2 also rebuild it.
 * runAndAnimate restarts the run, and onEnd fires only when a run finishes by itself, not when a
 * new run cuts it short. The view makes itself visible as each run starts.
 */
package tv.evrodor.kartinatv.player.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import tv.torrovo.mobile.R

class CircleClipTapView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private val backgroundPaint: Paint = Paint()
    private val circlePaint: Paint = Paint()

    private var touchX: Float = 0f
    private var touchY: Float = 0f
    private var radius: Float = 0f
    /**
     * Horizontal offset of the curved edge around the view's middle, in pixels.
     */
    private var curveWidth: Float = 80f
    private var clipPath = Path()

    /**
     * Set only while runAndAnimate is ending the previous run and running its body.
     */
    private var inBody = false
    private var isLeft = true

    private var viewWidth = 0
    private var viewHeight = 0
    private var minRadius = 0
    private var maxRadius = 0

    private var animator: ValueAnimator? = null

    /**
     * Called after each run that is not cut short by runAndAnimate.
     */
    var onEnd: () -> Unit = {}

    var curveWidth2: Float
        get() = curveWidth
        set(value) {
            curveWidth = value
            updatePath()
        }

    /**
     * Changes the length of each grow run, creating the animator first if needed.
     */
    fun setDuration2(value: Long) {
        ensureAnimator().duration = value
    }

    private fun ensureAnimator(): ValueAnimator {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = animator?.duration ?: 650
                addUpdateListener {
                    val amp = it.animatedValue as Float
                    // The animated value runs from 0 to 1. For example, at density 2 minRadius is
                    // 60 and maxRadius is 800, so at 0.5 the radius is 60 + 740 × 0.5 = 430.
                    radius = minRadius + (maxRadius - minRadius) * amp
                    invalidate()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // no onEnd callback when runAndAnimate ends the running animation
                        if (!inBody) onEnd()
                    }

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {
                        this@CircleClipTapView.visibility = VISIBLE
                    }
                })
            }
        }

        return animator!!
    }

    /**
     * end() jumps the current run to its final radius and fires onAnimationEnd, which skips onEnd
     * because inBody is true. The body, such as a new touch point, is applied before a fresh run
     * starts again from minRadius.
     */
    fun runAndAnimate(body: () -> Unit) {
        inBody = true
        ensureAnimator().end()
        body()
        inBody = false
        ensureAnimator().start()
    }

    fun setTapBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    fun setCircleColor(color: Int) {
        circlePaint.color = color
    }

    fun setTouchPoint(x: Float, y: Float) {
        touchX = x
        touchY = y
        val wasLeft = isLeft
        // The side is judged against half the display width, not the view width. On a
        // 1080-pixel-wide display, x ≤ 540 counts as left.
        isLeft = x <= resources.displayMetrics.widthPixels / 2
        if (wasLeft != isLeft) {
            updatePath()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clipping keeps the growing circle inside the curved region.
        canvas.clipPath(clipPath)
        canvas.drawPath(clipPath, backgroundPaint)
        canvas.drawCircle(touchX, touchY, radius, circlePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        updatePath()
    }

    /**
     * Example for a left region with width 1000, height 500 and curveWidth 80: the path goes from
     * (0,0) to (420,0), curves through the control point (580,250) to (580,500), and closes back
     * along the bottom. On the right side the same shape is mirrored from x = 1000.
     */
    private fun updatePath() {
        val center = viewWidth * .5f
        clipPath.reset()

        val startingPoint = if (isLeft) 0f else viewWidth.toFloat()
        val dir = if (isLeft) 1 else -1
        clipPath.moveTo(startingPoint, 0f)
        clipPath.lineTo(startingPoint + (center - curveWidth) * dir, 0f)
        clipPath.quadTo(
            startingPoint + (center + curveWidth) * dir, (viewHeight.toFloat() / 2),
            startingPoint + (center + curveWidth) * dir, viewHeight.toFloat()
        )
        clipPath.lineTo(startingPoint, viewHeight.toFloat())
        clipPath.close()

        invalidate()
    }

    init {
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = ContextCompat.getColor(context, R.color.tap_background_circle_color)

        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
        circlePaint.color = ContextCompat.getColor(context, R.color.tap_circle_color)

        // The display size seeds the path until onSizeChanged reports the real size.
        val display = context.resources.displayMetrics
        viewWidth = display.widthPixels
        viewHeight = display.heightPixels
        minRadius = (display.density * 30).toInt()
        maxRadius = (display.density * 400).toInt()
        updatePath()

        // The animator is created here so that setDuration2 and runAndAnimate always find its
        // listeners in place.
        animator = ensureAnimator()
    }
}
