package font

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads a font resource in the given style; the default typeface stands in when it can't load. */
object FontLoader {
    fun load(context: Context, fontRes: Int, style: Int = Typeface.NORMAL): Typeface {
        val font = try {
            ResourcesCompat.getFont(context, fontRes)
        } catch (e: Exception) {
            null
        }
        return Typeface.create(font ?: Typeface.DEFAULT, style)
    }
}
