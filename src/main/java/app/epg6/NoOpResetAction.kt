package app.epg6

/**
 * Zero-argument Unit action with an empty invoke body.
 */
private object NoOpResetAction : () -> Unit {
    override fun invoke() {}
}
