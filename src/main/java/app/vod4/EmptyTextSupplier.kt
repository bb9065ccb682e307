/*
 * Zero-argument function that always returns an empty string, usable as a default supplier.
 */
package app.vod4

object EmptyTextSupplier : Function0<String> {
  override operator fun invoke(): String {
    return ""
  }
}
