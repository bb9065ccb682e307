package app.epg6

/**
 * Unit-returning function object whose invoke does nothing at all.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
