/*
 * Singleton no-argument function that returns null with the Void type.
 */
package app.dashboard.assets

object NullVoidSupplierThree : (() -> Void?) {
    override fun invoke(): Void? = null
}
