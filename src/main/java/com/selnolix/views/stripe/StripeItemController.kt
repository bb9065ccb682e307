/*
 * Drives one stripe cell's view: it binds a StripeItem, tracks pressed, checked, selected and
 * activated flags, and animates two of them for subclass hooks. setChecked animates progress and
 * setSelected animates alpha, each towards 0 or 1, and every tick of either also reports their
 * product as scale. Item changes rebind by default, and measureItem caches the packed size on the
 * item.
 */
package com.selnolix.views.stripe

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import app.ext.requestLayoutRecursive
import paging.stripe.IntPacking
import paging.stripe.ItemAdapter
import ui.animation.FloatAnimator
import ui.animation.IntAnimator

abstract class StripeItemController(
	val factory: ItemAdapter,
	private val itemView: View,
) {
	/**
	 * Shared factory for the lazy overlay animator, so an animator starting at 0 is created only
	 * when overlayAnimator is first read.
	 */
	private class DefaultAnimatorFactory : Function0<FloatAnimator> {
		override fun invoke() = FloatAnimator(0f)

		companion object {
			val ZERO_ANIMATOR_FACTORY = DefaultAnimatorFactory()
		}
	}

	private var interactive = false
	private var currentItem: StripeItem? = null
	private var selected = false
	private var activated = false
	private var pressed = false
	private var currentTag = ""
	private val overlayAnimatorLazy = lazy(DefaultAnimatorFactory.ZERO_ANIMATOR_FACTORY)
	// The cell's main-axis and cross-axis positions.
	val sizeAnimator = IntAnimator(0)
	val stateAnimator = IntAnimator(0)
	val overlayAnimator by overlayAnimatorLazy
	private val progressAnimator = FloatAnimator(0f)
	private val alphaAnimator = FloatAnimator(0f)
	/**
	 * Kept as a field so reset can remove the same instance that bindItem added.
	 */
	private val itemListener = object : StripeItem.ItemChangeListener {
		override fun onChanged(item: StripeItem) {
			onItemChanged(item)
		}
	}

	init {
		// For example, progress 1 and alpha 0.5 give scale 0.5, so scale is non-zero only while
		// both values are.
		progressAnimator.setListener { _, _, _ ->
			applyScale()
			applyProgress()
		}
		alphaAnimator.setListener { _, _, _ ->
			applyScale()
			applyAlpha()
		}
	}

	constructor(factory: ItemAdapter, parent: ViewGroup, layoutRes: Int) : this(
		factory,
		LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
	)

	protected open fun onItemChanged(item: StripeItem) = bindItem(item)

	protected open fun onScaleChanged(scale: Float) = Unit

	protected open fun onProgressChanged(progress: Float) = Unit

	protected open fun onAlphaChanged(alpha: Float) = Unit

	protected open fun onActivationChanged(activated: Boolean) = Unit

	/**
	 * Forwards to the same hook the isActivated setter calls, so a subclass overriding only
	 * onActivationChanged hears both sources.
	 */
	protected open fun onActivatedChanged(activated: Boolean, action: StripeView.Action) {
		onActivationChanged(activated)
	}

	protected open fun onSelectedChanged(selected: Boolean) = Unit

	protected open fun onPressedChanged(pressed: Boolean) = Unit

	protected abstract fun onBind(item: StripeItem)

	protected open fun onItemCleared(stripeItem: StripeItem) = Unit

	protected open fun onKeyEvent(event: KeyEvent) = false

	fun setPressed(value: Boolean) {
		if (pressed == value) return
		pressed = value
		onPressedChanged(value)
	}

	fun setChecked(checked: Boolean, animated: Boolean) {
		// Repeated values return early; checked animates progress to 1 and unchecked to 0, and
		// then onSelectedChanged runs.
		if (selected == checked) return
		selected = checked
		progressAnimator.animateTo(if (checked) 1f else 0f, animated)
		onSelectedChanged(checked)
	}

	fun handleKeyEvent(event: KeyEvent): Boolean = onKeyEvent(event)

	val isInteractive: Boolean get() = interactive

	private var viewActivated = false

	/** The stripe's own activated state, handed down to its items. */
	var isActivated: Boolean
		get() = viewActivated
		set(value) {
			if (viewActivated == value) return
			viewActivated = value
			onActivationChanged(value)
		}

	fun isPressed() = pressed

	val tag: String get() = currentTag

	fun setInteractive(value: Boolean) {
		this.interactive = value
	}

	fun setSelected(
		activated: Boolean,
		animate: Boolean,
		action: StripeView.Action = StripeView.Action.Unknown,
	) {
		// Repeated values are ignored; this drives alpha, not progress, and reports through
		// onActivatedChanged.
		if (this.activated == activated) return
		this.activated = activated
		alphaAnimator.animateTo(if (activated) 1f else 0f, animate)
		onActivatedChanged(activated, action)
	}

	fun reset() {
		// onItemCleared runs before the item is dropped, so it still sees that item; reset leaves
		// the pressed, checked and selected flags unchanged.
		currentItem?.also {
			onItemCleared(it)
			currentTag = ""
			currentItem = null
			it.removeListener(itemListener)
		}
		// Each animator is cancelled and given its target for both values, so it rests at the end
		// state that matches those flags.
		progressAnimator.cancel()
		progressAnimator.setValues(progressAnimator.target, progressAnimator.target)
		alphaAnimator.cancel()
		alphaAnimator.setValues(alphaAnimator.target, alphaAnimator.target)
	}

	fun applyProgress() = onProgressChanged(getProgress())

	fun applyScale() = onScaleChanged(getProgress() * getAlpha())

	fun applyAlpha() = onAlphaChanged(getAlpha())

	fun getProgress() = progressAnimator.value

	fun getAlpha() = alphaAnimator.value

	fun getCurrentItem() = currentItem

	fun bindItem(item: StripeItem) {
		// reset first detaches the previous item; the listener is added only after onBind, so
		// changes made while binding do not call back here.
		reset()
		currentTag = item.id
		currentItem = item
		itemView.requestLayoutRecursive()
		onBind(item)
		item.addListener(itemListener)
	}

	// Returns the item's width and height packed into a single Int.
	fun measureItem(
		measureOnly: Boolean = false,
		onMeasure: (() -> Unit)? = null,
	): Int {
		val param = itemView.layoutParams
		// The view must be attached to a StripeView, or this cast throws.
		val parent = itemView.parent as StripeView
		val width = when {
			factory.fixedHeight > 0 -> factory.fixedHeight
			factory.fixedHeight >= 0 -> when (param.width) {
				MATCH_PARENT -> IntPacking.highHalf(parent.innerSize)
				WRAP_CONTENT -> 0
				else -> param.width
			}
			else -> IntPacking.highHalf(parent.innerSize)
		}
		// A positive span is used as is. A span of 0 falls back to the layout height: MATCH_PARENT
		// takes the low half of innerSize and WRAP_CONTENT gives 0. A negative span takes the low
		// half. Width follows the same scheme with the high half.
		val height = when {
			factory.span > 0 -> factory.span
			factory.span >= 0 -> when (param.height) {
				MATCH_PARENT -> IntPacking.lowHalf(parent.innerSize)
				WRAP_CONTENT -> 0
				else -> param.height
			}
			else -> IntPacking.lowHalf(parent.innerSize)
		}

		// When both sizes are known and no layout is wanted, the view is not measured; the packed
		// size is cached and returned directly.
		if (measureOnly && width > 0 && height > 0) {
			return IntPacking.pack(width, height).also { size ->
				currentItem?.cacheSize(parent, size)
			}
		}

		onMeasure?.invoke()
		// A spec of 0 means UNSPECIFIED, so the view picks its own size on that axis.
		val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) else 0
		val heightSpec = if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) else 0
		itemView.measure(widthSpec, heightSpec)
		if (!measureOnly) {
			val x = itemView.left
			val y = itemView.top
			itemView.layout(x, y, x + itemView.measuredWidth, y + itemView.measuredHeight)
		}
		// Uses the measured sizes, so a WRAP_CONTENT axis reports the size the view chose.
		return IntPacking.pack(itemView.measuredWidth, itemView.measuredHeight).also { size ->
			currentItem?.cacheSize(parent, size)
		}
	}

	val view: View get() = itemView

	/** The item's view, under the name the Java holders use. */
	fun getItemView(): View = itemView

	companion object
}
