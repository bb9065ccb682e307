/*
 * Collects timestamped log lines in one string and hands them out in chunks that end on line
 * boundaries; log, drainUpTo and size synchronize on the instance, so appends and drains do not
 * interleave.
 */
package logging

import app.device.Logger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class LogBuffer : Logger.Sink {
	private var buffer: String = ""
	private var simpleDateFormat: DateFormat

	init {
		simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").also {
	it.timeZone = TimeZone.getTimeZone("UTC")
}
	}

	private fun timestamp(): String {
		return simpleDateFormat.format(Date())
	}

	@Synchronized
	override fun log(message: String, logLevel: Logger.LogLevel) {
		buffer = "$buffer${timestamp()} $logLevel: $message\n"
	}

	// Removes and returns whole lines up to maxLength characters, or everything when no limit applies.
	@Synchronized
	fun drainUpTo(maxLength: Int = -1): String {
		val cutoffIndex = if (maxLength != -1 && buffer.length > maxLength) {
			// With maxLength 10 and buffer "a\nbcdefghijk\n", the last newline before index 10 is
			// at 1, so "a" is returned and "bcdefghijk\n" kept; with no newline in range,
			// everything drains.
			buffer.substring(0, maxLength).lastIndexOf("\n").let {
				if (it == -1) {
					buffer.length - 1
				} else {
					it
				}
			}
		} else {
			buffer.length - 1
		}

		return if (cutoffIndex == buffer.length - 1) {
			buffer.also {
				buffer = ""
			}
		} else {
			buffer.substring(0, cutoffIndex).also {
				buffer = buffer.substring(cutoffIndex + 1)
			}
		}
	}

	val size: Int
		@Synchronized get() {
			return buffer.length
		}

}
