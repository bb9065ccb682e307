package com.selnolix.v2.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A title that reports how many lines it took once laid out, so the views below it can give the
 * rest of the card to the description.
 */
class TitleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var onLineCounted: ((Int) -> Unit)? = null

    fun setOnLineCountedListener(listener: ((Int) -> Unit)?) {
        onLineCounted = listener
        // Laid out already: report at once; otherwise the next layout reports.
        if (listener != null && layout != null) listener(lineCount) else requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        onLineCounted?.invoke(lineCount)
    }
}
