/*
 * Provides a shared no-op function that returns Unit when invoked.
 */
package app.ivi.vod

internal object EmptySeasonAction : () -> Unit {
    override fun invoke() = Unit
}
