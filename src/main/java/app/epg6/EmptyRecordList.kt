/*
 * Function object that answers every invocation with an empty List<Any>.
 */
package app.epg6

private object EmptyRecordList : () -> List<Any> {
    override fun invoke(): List<Any> = emptyList()
}
