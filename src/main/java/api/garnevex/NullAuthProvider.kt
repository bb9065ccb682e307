/*
 * Function object returning null GarneVexArguments, passed to getArguments' benchmark wrapper.
 */
package api.garnevex

import app.garnevex.GarneVexArguments

internal object NullAuthProvider : () -> GarneVexArguments? {
    override fun invoke(): GarneVexArguments? = null
}
