package app.epg6

/**
 * Function object whose invoke body is empty, so calling it changes nothing.
 */
private object NoOpCloseAction : () -> Unit {
    override fun invoke() {}
}
