/*
 * Function object returning an empty List<Any> whenever it is invoked.
 */
package app.epg6

private object EmptyListProvider : () -> List<Any> {
    override fun invoke(): List<Any> = emptyList()
}
