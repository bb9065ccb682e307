/*
 * No-argument function object that does nothing and returns Unit.
 */
package app.dashboard.assets

internal object UnitSupplier : (() -> Unit) {
    override fun invoke(): Unit {}
}
