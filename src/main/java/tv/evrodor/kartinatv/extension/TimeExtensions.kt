package tv.evrodor.kartinatv.extension

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import tv.evrodor.kartinatv.util.time.TimeZoneProvider

/** The current moment in [zone]. */
fun nowIn(zone: ZoneId): ZonedDateTime = ZonedDateTime.now(zone)

/** Epoch milliseconds of this local date-time, read in the programme guide's zone. */
fun LocalDateTime.toMillis(): Long = atZone(TimeZoneProvider.zone()).toInstant().toEpochMilli()

/** This server time (epoch seconds, as the account's expire_at) as epoch milliseconds for local display. */
fun Long.toLocalTime(): Long = this * 1000L
