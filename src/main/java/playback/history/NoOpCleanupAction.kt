/*
 * Zero-argument function that does nothing when invoked and returns Unit.
 */
package playback.history

internal object NoOpCleanupAction : Function0<Unit> {
    override fun invoke() {
    }
}
