/*
 * Singleton no-argument function object that always returns a null session.
 */
package api.request

internal object NullHolderSupplier : () -> IviApi.Session? {
    override fun invoke(): IviApi.Session? = null
}
