/*
 * Supplier object typed to Void whose invoke always returns null.
 */
package ads

object NullVoidSupplier : ()-> Void? {
    override fun invoke(): Void? { return null }
}
