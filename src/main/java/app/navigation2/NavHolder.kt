package app.navigation2

import navigation.NavDirections

/**
 * NavDirections whose options are a replaceable state.
 */
interface NavHolder : NavDirections {
    val state: NavOptions

    override val options: NavOptions get() = state
}
