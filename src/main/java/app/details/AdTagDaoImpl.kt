package app.details

/** An entry of a detail line that shows a plain text: a category, the year, a duration, an age. */
class AdTagDaoImpl(val tag: String) : DetailRow {
    override fun getText(): String = tag
}
