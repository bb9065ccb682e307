package app.stripe.title

/** The look of a stripe row's title. */
enum class TitleStyle {
    NORMAL,
}
