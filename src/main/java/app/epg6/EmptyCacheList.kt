/*
 * Function object whose every call returns an empty List<Any>.
 */
package app.epg6

private object EmptyCacheList : () -> List<Any> {
    override fun invoke(): List<Any> = emptyList()
}
