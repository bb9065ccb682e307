package app.epg6

/**
 * Action object whose invoke returns at once and does nothing.
 */
private object NoOpStopAction : () -> Unit {
    override fun invoke() {}
}
