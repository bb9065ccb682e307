/*
 * Stateless zero-argument function that returns the same constant string on every call.
 */
package playback.history

internal object EmptyStringProvider : Function0<String> {
    override fun invoke(): String {
        return ""
    }
}
