/*
 * Zero-argument function object that returns an empty List<Any> on each invoke.
 */
package app.epg6

private object EmptyChannelList : () -> List<Any> {
    override fun invoke(): List<Any> = emptyList()
}
