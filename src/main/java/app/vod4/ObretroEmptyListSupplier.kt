/*
 * Zero-argument function that always returns an empty list, usable as a default supplier.
 */
package app.vod4

object ObretroEmptyListSupplier : Function0<List<Nothing>> {
  override operator fun invoke(): List<Nothing> {
    return emptyList<Nothing>()
  }
}
