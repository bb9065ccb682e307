package app.stripe3

/** The row view a StripeRowViewHolder binds a StripeGroup into. */
typealias StripeLayout = StripeHeaderView
