/*
 * Image view that recolors its tint on every draw from its selected state and, when activated,
 * draws a short stroked underline beneath the image.
 */
package com.selnolix.menu.stb.v2.navigation.widgets.drawer

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ext.dpToPx
import app.ext.getColor
import app.resources.ColorResources

class MenuDrawerImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    /**
     * Stroke in the drawer indicator color, 2 dp wide, used only for the activated underline.
     */
    private val paint: Paint = Paint().apply {
        color = getColor(ColorResources.drawerIndicator)
        style = Paint.Style.STROKE
        strokeWidth = 2.dpToPx().toFloat()
    }

    private fun setTint(@ColorRes colorId: Int) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorId)))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        setTint(if (isSelected) ColorResources.drawerIconSelected
        else ColorResources.drawerIcon)

        if (!isActivated) return

        // The underline spans the middle third horizontally at seven-eighths of the height; for a
        // 48×48 view it runs from x=16 to x=32 at y=42.
        val padding = width * 1 / 3f

        canvas.drawLine(
                padding,
                height - height / 8f,
                width * 2 / 3f,
                height - height / 8f,
                paint
        )
    }
}
