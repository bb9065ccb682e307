/*
 * Public function object that always returns null, typed Nothing? so it fits any nullable result.
 */
package api.request

object VoidResultSupplier : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
