/*
 * Shows a vertical stripe of settings items beside a content container and swaps the child
 * fragment there to match the selected item. The lazily built item list feeds the adapter through
 * the factory callback. Items are bound in onCreate and unbound in onDestroy. A selection change
 * starts a 500 ms timer that replaces any earlier one, so only a selection held that long changes
 * the content. A focus-search listener on the frame moves focus between the stripe and the content
 * container.
 */
package app.stripe.fragment

import io.reactivex.Completable
import app.base3.BaseViewModel
import app.base3.ScreenFactory
import app.resources.IdResources
import app.resources.LayoutResources
import app.settings.items.SettingsGroup
import app.settings.items.SettingsItem
import app.settings.items.SettingsItemsFactory
import app.stripe.scroll.EnsureVisibleScroller
import app.ui.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.FrameUtilsLayout
import handler.scheduler.Schedulers
import java.util.concurrent.TimeUnit
import androidx.fragment.app.FragmentManager

/** Pops every entry of the back stack. */
private fun FragmentManager.popAllBackStack() = repeat(backStackEntryCount) { popBackStack() }

class StripeFragment : BaseViewModel() {
    companion object {
        /**
         * observeState reports the StripeFragment class and createFragment builds a new instance,
         * while newInstance hands back this one shared factory object on every call.
         */
        val factory: ScreenFactory = object : ScreenFactory() {
            override fun observeState() = StripeFragment::class

            override fun createFragment(): StripeFragment = StripeFragment()
        }

        fun newInstance(): ScreenFactory = factory
    }

    private val stripeAdapter: StripeAdapter = StripeAdapter()
    /**
     * Built on first read. The callback gives the adapter only the enabled items, so the stripe
     * can show fewer entries than this list holds.
     */
    private val items = lazy {
        SettingsItemsFactory.INSTANCE.createSettingsItems { enabledItems ->
            stripeAdapter.replaceItems(enabledItems as Collection<*>)
        }
    }

    private val stripeItems: List<SettingsItem> by items

    // Pending delayed display of the selected settings group.
    private var subscription: Disposable = Disposables.disposed()

    private lateinit var contentView: ViewGroup

    /**
     * Disposing first cancels any pending timer. If group A is selected and B follows 200 ms
     * later, only B is shown, at 700 ms.
     */
    private fun scheduleSelection(item: SettingsGroup) {
        subscription.dispose()
        subscription = Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers.immediate).subscribe {
            showItemFragment(item)
        }
    }

    private fun showItemFragment(item: SettingsGroup) {
        // With no BaseFragment in the container the safe call yields null, so the screen is
        // replaced unless the key is null too. A matching title means that group is already shown,
        // so nothing is recreated.
        val currentFragment = childFragmentManager.findFragmentById(IdResources.contentContainer) as? BaseFragment
        if (item.key == currentFragment?.screenTitle) {
            return
        }
        // The back-stack entry count is read once and that many pops are requested, so screens
        // opened inside the previous group are not left under the new one.
        childFragmentManager.popAllBackStack()
        childFragmentManager.beginTransaction()
                .replace(IdResources.contentContainer, item.setting.create())
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading stripeItems here creates the lazy list, and each item is bound for the
        // fragment's whole life rather than the view's.
        stripeItems.forEach {
            it.onBind()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutResources.fragmentStripe, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        stripeItems.forEach {
            it.onUnbind()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending timer so no fragment transaction runs after the view is gone.
        subscription.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The focus listener reads this lateinit field, so it has to be set before any focus
        // search reaches the frame.
        contentView = view.findViewById(IdResources.contentContainer)
        val stripeView = view.findViewById<StripeView>(IdResources.stripeView)
                .apply {
                    scrollStrategy = EnsureVisibleScroller.INSTANCE
                    orientation = FocusDirection.VerticalDirection.DEFAULT
                    // Only SettingsItem entries with a non-null group schedule a switch, and other
                    // stripe items are ignored.
                    onSelectedItemChangedCallback = (object : StripeView.OnSelectedItemChangedCallback {
                        override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, adapterPosition: Int) {
                            (stripeItem as? SettingsItem)?.group?.let {
                                scheduleSelection(it)
                            }
                        }
                    })
                    adapter = stripeAdapter
                }
        view.findViewById<FrameUtilsLayout>(IdResources.frameUtilsLayout).apply {
            // Any focus request routed through the frame goes to the stripe.
            setOnRequestFocusListener { parent, child -> stripeView.requestFocus() }
            // From the content, right or left returns to the stripe. From the stripe, right enters
            // the content and left finds no target. Up and down keep the focused view, and every
            // other direction goes to the stripe.
            setOnFocusSearchListener { focused, direction ->
                when (direction) {
                    View.FOCUS_RIGHT -> return@setOnFocusSearchListener if (stripeView == focused) contentView else stripeView
                    View.FOCUS_LEFT -> return@setOnFocusSearchListener if (stripeView == focused) null else stripeView
                    View.FOCUS_DOWN -> return@setOnFocusSearchListener focused
                    View.FOCUS_UP -> return@setOnFocusSearchListener focused
                    View.FOCUS_BACKWARD -> return@setOnFocusSearchListener stripeView
                    View.FOCUS_FORWARD -> return@setOnFocusSearchListener stripeView
                    else -> return@setOnFocusSearchListener stripeView
                }
            }
        }
    }
}
