package app.epg6

/**
 * Zero-argument action that returns immediately without any effect.
 */
private object NoOpClearAction : () -> Unit {
    override fun invoke() {}
}
