package app.stripe.row

/** Where the items of a row line up. */
sealed class RowAlignment : RowLayout {
    /** Items start at the row's start edge, side by side at their own sizes. */
    class Start private constructor() : RowAlignment() {
        companion object {
            @JvmField
            val DEFAULT = Start()
        }
    }
}
