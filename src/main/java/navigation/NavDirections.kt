package navigation

import app.navigation2.NavOptions
import com.torrovo.navigation.NavArgs

/**
 * A screen to navigate to: the arguments its fragment gets and the options it is shown with.
 */
interface NavDirections {
    val args: NavArgs
    val options: NavOptions
}
