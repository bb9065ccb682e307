package update

import app.navigation2.NavOptions
import navigation.NavDirections
import tv.evrodor.kartinatv.update.UpdateNavArgs

/**
 * Opens the update screen with the given args.
 */
class UpdateNavState(override val args: UpdateNavArgs) : NavDirections {
    override val options: NavOptions = NavOptions()
}

typealias UpdateNavEvent = UpdateNavState
