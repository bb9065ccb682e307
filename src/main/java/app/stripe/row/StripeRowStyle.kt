package app.stripe.row

/** The kinds of rows a screen builds, each laid out side by side at the items' own sizes. */
object StripeRowStyle {
    enum class Kind : RowLayout {
        /** The items related to the asset on screen. */
        RELATED,
    }
}
