package app.ui.base

/**
 * A settings screen opened on top of another one in the same container: it shows under its
 * parent's title.
 */
abstract class ParentBaseFragment : BaseFragment() {

    override val screenTitle: String
        get() = (parentFragment as? BaseFragment)?.screenTitle ?: ""
}
