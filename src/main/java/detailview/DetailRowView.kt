package detailview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat

/** One detail row of an info panel: its text, with the row's icon before it in the given tint. */
class DetailRowView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    fun setDrawable(drawable: Drawable, tintList: ColorStateList?) {
        val icon = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTintList(icon, tintList)
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }
}
