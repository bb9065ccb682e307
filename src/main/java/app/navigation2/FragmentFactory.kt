package app.navigation2

import androidx.fragment.app.Fragment
import com.torrovo.navigation.NavArgs
import kotlin.reflect.KClass

/**
 * Builds the NavFragment of one screen and hands it its args.
 */
abstract class FragmentFactory {
    abstract val fragmentClass: KClass<out Fragment>

    protected abstract fun createFragment(): NavFragment

    val fragmentType: FragmentType get() = FragmentType(fragmentClass)

    fun create(args: NavArgs): NavFragment = createFragment().also { it.setNavArgs(args) }

    /** Tells whether a fragment already shown is of this factory's class, so it can be reused. */
    class FragmentType(private val fragmentClass: KClass<out Fragment>) {
        fun matches(fragment: Fragment?): Boolean = fragmentClass.isInstance(fragment)

        override fun toString(): String = fragmentClass.java.simpleName
    }

    companion object
}
