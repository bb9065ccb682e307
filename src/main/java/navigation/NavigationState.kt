package navigation

import app.navigation2.CatchupSettings

/** A NavHolder state that sets whether the screen fades in and whether the stack is cleared; it is made active. */
class NavigationState(isAnimated: Boolean = false, singleTop: Boolean = false) :
    CatchupSettings(isAnimated, singleTop, false, null, 12, null)
