/*
 * Function object that returns null as a Void? each time it is invoked.
 */
package api.garnevex

internal object NullVoidProvider : () -> Void? {
    override fun invoke(): Void? = null
}
