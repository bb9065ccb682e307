/*
 * Stateless function object whose invocation always yields a null Void.
 */
package app.dashboard.assets

object NullVoidSupplierFour : (() -> Void?) {
    override fun invoke(): Void? = null
}
