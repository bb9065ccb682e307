@file:JvmName("SettingsViews")

package tv.evrodor.kartinatv.ui.settings.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import tv.evrodor.kartinatv.data.storage.TokenStorage
import tv.torrovo.mobile.R

/** A setting's line: its title, and below it, smaller and coloured, its value. */
fun createSpan(title: String, value: String): CharSequence {
    val text = SpannableStringBuilder(title).append('\n')
    val start = text.length
    text.append(value)
    text.setSpan(RelativeSizeSpan(0.8f), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(ForegroundColorSpan(0xFFFFA11A.toInt()), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}

/** The TV interface switch shows and keeps the stored choice. */
fun bindSwitch(button: CompoundButton) {
    button.isChecked = TokenStorage.isTvUi()
    button.setOnCheckedChangeListener { _, checked -> TokenStorage.setTvUi(checked) }
}

/** Sets this entry apart from the plain settings (it leads to a protected screen). */
fun TextView.setHighlightStyle() {
    setTypeface(typeface, Typeface.BOLD)
    setTextColor(ContextCompat.getColor(context, R.color.orange))
}

/** Shows the program's version. */
fun TextView.setVersion(version: String) {
    text = context.getString(R.string.settings_version, version)
}
