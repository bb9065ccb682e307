@file:JvmName("TimeRoundingExtKt")

package app.common

// Kotlin call forms of the Java helpers TimeRoundingKt and UrlUtils.
fun roundToDay(time: Long, up: Boolean): Long = TimeRoundingKt.roundToDay(time, up)

fun nextMultiple(time: Long, step: Long): Long = TimeRoundingKt.nextMultiple(time, step)

fun String.normalizeUri(): String = UrlUtils.normalizeUri(this)
