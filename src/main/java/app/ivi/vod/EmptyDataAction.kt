/*
 * Provides a shared no-op function that returns Unit when invoked.
 */
package app.ivi.vod

internal object EmptyDataAction : () -> Unit {
    override fun invoke() = Unit
}
