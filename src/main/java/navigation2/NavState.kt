package navigation2

import navigation.NavDirections

/** NavDirections under the name that EpgNavState implements. */
interface NavState : NavDirections
