/*
 * Function object that ignores nothing and simply returns a null Void.
 */
package app.dashboard.assets

object NullVoidSupplierOne : (() -> Void?) {
    override fun invoke(): Void? = null
}
