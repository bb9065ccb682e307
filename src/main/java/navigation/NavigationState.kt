package navigation

import app.navigation2.CatchupSettings

/** A NavHolder state that sets whether the screen is made active and whether the stack is cleared. */
class NavigationState(isMakeActive: Boolean = true, singleTop: Boolean = false) :
    CatchupSettings(isMakeActive, singleTop, false, null, 12, null)
