/*
 * Draws an on-screen keyboard that switches between a Russian and a Latin layout and reports key
 * presses through KeyboardListener. updateKeyboard walks the inflated rows and assigns characters
 * from the active array to KeyboardTextView keys in order. Space, backspace and the language
 * toggle are wired once in bindViews. requestFocus picks the entry key by direction.
 */
package com.selnolix.menu.stb.v2.fragments.search.v2.widgtes

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.ext.setVisibleOrGone
import app.resources.IdResources
import app.resources.LayoutResources
import com.torrovo.widgets.keyboard.KeyboardTextView

class KeyboardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface KeyboardListener {
        fun onTextInput(text: CharSequence)
        fun onBackspace()
    }

    /**
     * When null, key presses are silently dropped.
     */
    var callback: KeyboardListener? = null

    private var russianLayout = true
    private lateinit var languageView: TextView
    private lateinit var upperPadRow: ViewGroup
    private lateinit var bottomPadRow: ViewGroup

    /**
     * bindViews must run first because updateKeyboard reads the lateinit rows and the language
     * view.
     */
    init {
        orientation = VERTICAL
        inflate(context, LayoutResources.keyboardView, this)
        bindViews()
        updateKeyboard()
    }

    private fun bindViews() {
        upperPadRow = findViewById(IdResources.upperPadRow)
        bottomPadRow = findViewById(IdResources.bottomPadRow)

        languageView = findViewById<TextView>(IdResources.language).apply {
            tag = "keyboard"
            setOnClickListener { toggleLanguage(it) }
        }

        findViewById<View>(IdResources.space).apply {
            tag = "keyboard"
            setOnClickListener { insertSpace(it) }
        }

        findViewById<View>(IdResources.backspace).apply {
            tag = "keyboard"
            setOnClickListener { deleteChar(it) }
        }
    }

    private fun toggleLanguage(view: View) {
        russianLayout = !russianLayout
        updateKeyboard()
    }

    private fun insertSpace(view: View) {
        callback?.onTextInput(" ")
    }

    private fun deleteChar(view: View) {
        callback?.onBackspace()
    }

    private fun updateKeyboard() {
        bottomPadRow.setVisibleOrGone(russianLayout)
        languageView.text = if (russianLayout) "RU" else "EN"

        // One iterator is shared across all rows, so characters are assigned row by row; keys left
        // over after the array runs out keep whatever text and listener they already had.
        val characters = if (russianLayout) russianChars else letterChars
        val iterator = characters.iterator()

        children.forEachIndexed { index, row ->
            (row as? ViewGroup)?.children?.forEach { button ->
                if (button is KeyboardTextView && iterator.hasNext()) {
                    val ch = iterator.nextChar().toString()
                    button.apply {
                        tag = "keyboard"
                        text = ch
                        // Reassigning the listener replaces the previous one, so each key types
                        // the character captured in this pass.
                        setOnClickListener { typeChar(ch, it) }
                    }
                }
            }
        }
    }

    private fun typeChar(character: String, view: View) {
        callback?.onTextInput(character)
    }

    /**
     * Falls back to the default search only when no target key exists, for example when the bottom
     * row is hidden; if the chosen key refuses focus, false is returned with no fallback.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return when (direction) {
            View.FOCUS_UP -> bottomPadRow.takeIf { it.visibility == View.VISIBLE }?.children?.lastOrNull()?.requestFocus(direction, previouslyFocusedRect)
            View.FOCUS_LEFT -> upperPadRow.children.lastOrNull()?.requestFocus(direction, previouslyFocusedRect)
            else -> upperPadRow.children.firstOrNull()?.requestFocus(direction, previouslyFocusedRect)
        } ?: super.requestFocus(direction, previouslyFocusedRect)
    }

    companion object {
        /**
         * 36 keys: 26 Latin letters then 10 digits; the Russian array has 42, which is 32 letters
         * plus the digits.
         */
        private val letterChars = "abcdefghijklmnopqrstuvwxyz1234567890".toCharArray()
        private val russianChars = "абвгдежзийклмнопрстуфхцчшщьыъэюя1234567890".toCharArray()
    }
}
