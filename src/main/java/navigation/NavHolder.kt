package navigation

import app.navigation2.NavOptions
import com.torrovo.navigation.NavArgs

/**
 * NavDirections whose holder names them navArgs and initialState.
 */
interface NavHolder : NavDirections {
    val navArgs: NavArgs
    val initialState: NavOptions

    override val args: NavArgs get() = navArgs
    override val options: NavOptions get() = initialState
}
