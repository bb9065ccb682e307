package app.epg6

/**
 * Function object that ignores every call, performing no work.
 */
private object NoOpReleaseAction : () -> Unit {
    override fun invoke() {}
}
