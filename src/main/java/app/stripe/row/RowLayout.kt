package app.stripe.row

/** How a StripeRow lays out its items. */
interface RowLayout {
    /** Items side by side at their own sizes. */
    object Regular : RowLayout
}
