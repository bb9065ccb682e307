/*
 * Zero-argument function that yields a null Void on every call.
 */
package playback.history

internal object NullVoidProvider : Function0<Void?> {
    override fun invoke(
    ): Void? {
        return null
    }
}
