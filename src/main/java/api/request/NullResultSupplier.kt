/*
 * Singleton no-argument function object whose invoke always returns null arguments.
 */
package api.request

import app.ivi.IviArguments

internal object NullResultSupplier : () -> IviArguments? {
    override fun invoke(): IviArguments? = null
}
