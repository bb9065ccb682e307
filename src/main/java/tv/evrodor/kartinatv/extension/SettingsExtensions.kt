@file:JvmName("SettingsExtensionsKt")

package tv.evrodor.kartinatv.extension

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import tv.evrodor.kartinatv.common.device.DeviceType

/** Pads this view's top by [top] and its bottom by [bottom] rows of 8dp. */
fun View.setPaddingRange(top: Int, bottom: Int) {
    val row = (8 * resources.displayMetrics.density).toInt()
    setPadding(paddingLeft, top * row, paddingRight, bottom * row)
}

/** Pulling to refresh is for touch screens; on a TV the spinner only shows loads. */
fun SwipeRefreshLayout.configureRefresh() {
    isEnabled = !DeviceType.isTvDevice()
}

/** This server time (epoch seconds) as a date. */
fun Long.toDate(): Date = Date(this * 1000L)

/** This date in the device's zone. */
fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

/** This date-time in the given pattern, in the device's language. */
fun LocalDateTime.formatDateTime(pattern: String): String = format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
