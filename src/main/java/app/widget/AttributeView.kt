package app.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One detail row: an optional icon before its text. The style gives its look.
 */
class AttributeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, styleRes: Int = 0
) : LinearLayout(context, attrs, 0, styleRes) {

    private val iconView = ImageView(context).apply { visibility = View.GONE }
    private val textView = TextView(context, attrs, 0, styleRes)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView)
        addView(textView)
    }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    /** A null drawable hides the icon; the tint, when given, colours it. */
    fun setIcon(drawable: Drawable?, tintList: ColorStateList?) {
        iconView.setImageDrawable(drawable)
        iconView.imageTintList = tintList
        iconView.visibility = if (drawable != null) View.VISIBLE else View.GONE
    }
}
