/*
 * Wraps LinearLayout so that key dispatch, focus search, focus requests, child focus, measuring
 * and visibility can be overridden by optional lambdas. Each override consults its listener before
 * LinearLayout's behavior and falls back when the listener is unset or returns false or null. The
 * hooks are per-instance and are set by property assignment or through the setOn...Listener
 * functions.
 */
package com.selnolix.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import app.common.Dimensions
import app.overlay.FocusAware

class LinearUtilsLayout : LinearLayout, FocusAware {

    /**
     * Returning true swallows the event before LinearLayout sees it. False or no listener passes
     * it on.
     */
    var onDispatchKeyEventListener: ((KeyEvent?) -> Boolean)? = null
    var onDispatchKeyEventPreImeListener: ((KeyEvent?) -> Boolean)? = null

    // Property form for Kotlin assignments; the setOn...Listener functions take the same listener.
    var onFocusSearchListener: ((View?, Int) -> View?)? = null
        /**
         * The JVM setter gets its own name so that it does not collide with the explicit
         * setOnFocusSearchListener function.
         */
        @JvmName("onFocusSearchListener") set
    var onRequestFocusListener: ((Int, Rect?) -> Boolean)? = null
        @JvmName("onRequestFocusListener") set
    var onRequestChildFocusListener: ((Boolean, View?, View?) -> Unit)? = null
        @JvmName("onRequestChildFocusListener") set

    /**
     * The values it returns go straight into LinearLayout.onMeasure, so they must be encoded
     * measure specs.
     */
    var onMeasureListener: ((widthMeasureSpec: Int, heightMeasureSpec: Int) -> Dimensions)? = null
    var onVisibilityChangedListener: ((isShown: Boolean) -> Unit)? = null
        @JvmName("onVisibilityChangedListener") set

    override fun setOnFocusSearchListener(listener: ((View?, Int) -> View?)?) {
        onFocusSearchListener = listener
    }

    override fun setOnVisibilityChangedListener(listener: ((Boolean) -> Unit)?) {
        onVisibilityChangedListener = listener
    }

    fun setOnRequestFocusListener(listener: ((Int, Rect?) -> Boolean)?) {
        onRequestFocusListener = listener
    }

    fun setOnRequestChildFocusListener(listener: ((Boolean, View?, View?) -> Unit)?) {
        onRequestChildFocusListener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Read as (listener result or false) || super. LinearLayout dispatches only when the
        // listener did not handle the event.
        return onDispatchKeyEventListener?.invoke(event) ?: false || super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        return onDispatchKeyEventPreImeListener?.invoke(event) ?: false || super.dispatchKeyEventPreIme(event)
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // When the listener returns null, the LinearLayout search decides the next focus instead.
        return onFocusSearchListener?.invoke(focused, direction) ?: super.focusSearch(focused, direction)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dimensions: Dimensions = onMeasureListener?.invoke(widthMeasureSpec, heightMeasureSpec)
            ?: Dimensions.default()
        // A null dimension keeps that axis's incoming spec. With no listener, measuring is
        // unchanged.
        val finalWidth = dimensions.width ?: widthMeasureSpec
        val finalHeight = dimensions.height ?: heightMeasureSpec
        super.onMeasure(finalWidth, finalHeight)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only VISIBLE gives true. INVISIBLE and GONE are both reported as false.
        onVisibilityChangedListener?.invoke(visibility == View.VISIBLE)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        // This is read before super moves focus into this layout. True means the layout had no
        // focused descendant before this call.
        val isFirstFocus = !hasFocus()
        super.requestChildFocus(child, focused)
        onRequestChildFocusListener?.invoke(isFirstFocus, child, focused)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // A listener that returns true handles the request itself. False or no listener defers to
        // LinearLayout.
        if (onRequestFocusListener?.invoke(direction, previouslyFocusedRect) == true) {
            return true
        }
        return super.requestFocus(direction, previouslyFocusedRect)
    }
}
