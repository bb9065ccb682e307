package menu

import app.navigation2.NavOptions
import com.torrovo.navigation.menu.MenuNavArgs
import navigation.NavDirections

/**
 * Opens the main menu with the given args; the options can be replaced before navigating.
 */
class MenuNavState(override val args: MenuNavArgs) : NavDirections {
    override var options: NavOptions = NavOptions()
}

typealias MenuNavEvent = MenuNavState
