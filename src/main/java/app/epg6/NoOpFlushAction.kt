package app.epg6

/**
 * Do-nothing action usable anywhere a () -> Unit is expected.
 */
private object NoOpFlushAction : () -> Unit {
    override fun invoke() {}
}
