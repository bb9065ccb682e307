package navigation

/** A request to open the main menu. */
typealias NavRequest = menu.MenuNavState
