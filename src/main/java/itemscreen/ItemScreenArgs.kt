package itemscreen

import app.navigation2.NavOptions
import navigation.NavDirections

/**
 * NavDirections of an item screen, whose options are its config.
 */
interface ItemScreenArgs : NavDirections {
    val config: NavOptions

    override val options: NavOptions get() = config
}
