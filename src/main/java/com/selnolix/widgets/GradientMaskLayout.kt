/*
 * Masks content with a linear gradient that ShaderView draws from the view's top-left corner to
 * its bottom-right corner. By default it fades from transparent to black. createShader builds the
 * gradient for the given size, and setting colors calls refreshShader so that the new stops take
 * effect.
 */
package com.selnolix.widgets

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import app.ext.getColor
import app.overlay.ShaderView

class GradientMaskLayout(context: Context, attrs: AttributeSet?) : ShaderView(context, attrs) {

    companion object {

        /**
         * Both colors are resolved once, when the companion object is loaded.
         */
        private val transparentColor = android.R.color.transparent.getColor()

        private val blackColor = android.R.color.black.getColor()
    }

    // Gradient stops as (position, color) pairs
    var colors: Array<Pair<Float, Int>> = arrayOf(
        Pair(0f, transparentColor),
        Pair(1f, blackColor)
    )
        set(value) {
            field = value
            refreshShader()
        }

    override fun createShader(w: Int, h: Int): LinearGradient {
        val width = w.toFloat()
        val height = h.toFloat()

        // Colors and positions come from the same pairs in the same order, so they stay aligned.
        // LinearGradient rejects fewer than two colors.
        return LinearGradient(
            0f,
            0f,
            width,
            height,
            colors.map { it.second }.toIntArray(),
            colors.map { it.first }.toFloatArray(),
            Shader.TileMode.CLAMP
        )
    }
}
