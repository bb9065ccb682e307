package app.menu.section

import androidx.lifecycle.ViewModel
import app.navigation2.NavigationDirections
import app.rx2.NullableValue
import app.stripe3.StripeGroup
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.StripeItem
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

/**
 * State behind a section screen (SectionFragment): the content it shows, whether that content is
 * loading or empty, the focused item's size for the selection overlay, the selected item for the
 * details view and the backdrop image. Subclasses publish into the subjects from their stripes.
 */
abstract class SectionViewModel : ViewModel() {

    /** The screen a section view model talks back to. */
    interface SectionView {
        fun navigate(directions: NavigationDirections)
    }

    /** A section screen that subclasses may call with their own callbacks. */
    interface Listener : SectionView

    /** The attached screen, held weakly so the view model never keeps it alive. */
    protected var listenerRef: WeakReference<out SectionView> = WeakReference<SectionView>(null)
        private set

    /** Size of the focused item, for the selection overlay. */
    protected val focusSubject: BehaviorSubject<NullableValue<Pair<Int, Int>>> = BehaviorSubject.createDefault(NullableValue())

    /** The selected item shown in the details view. */
    protected val selectionSubject: BehaviorSubject<NullableValue<Any>> = BehaviorSubject.createDefault(NullableValue())

    /** Id of the selected asset and its backdrop image. */
    protected val backgroundSubject: BehaviorSubject<Pair<String, CompositeImageRef?>> = BehaviorSubject.createDefault("" to null)

    /** The item selected before the user moves focus; cleared by the first selection change. */
    private var initialItem: StripeItem? = null

    fun attachView(view: WeakReference<out SectionView>) {
        listenerRef = view
    }

    /** True while the content is still on its way, so the loading indicator shows. */
    protected abstract fun getContentStream(): Observable<Boolean>

    /** True when there is nothing to show, so the empty placeholder shows. */
    protected abstract fun getLoadingStream(): Observable<Boolean>

    /** The content to bind, or an empty value while there is none. */
    protected abstract fun getPlaceholderStream(): Observable<out NullableValue<*>>

    /** Whether two selections show the same item, so the details view is not rebound. */
    open fun areItemsSame(o1: Any?, o2: Any?): Boolean = o1 == o2

    fun itemSize(): Observable<NullableValue<Pair<Int, Int>>> = focusSubject.distinctUntilChanged()

    fun infoItem(): Observable<NullableValue<Any>> =
        selectionSubject.distinctUntilChanged { a, b -> areItemsSame(a.value, b.value) }

    /** The backdrop; a new image is loaded only when the selected asset changes. */
    fun image(): Observable<NullableValue<CompositeImageRef>> =
        backgroundSubject.distinctUntilChanged { a, b -> a.first == b.first && a.second == b.second }
            .map { NullableValue(it.second) }

    fun contentLoading(): Observable<Boolean> = getContentStream().distinctUntilChanged()

    fun placeholderVisible(): Observable<Boolean> = getLoadingStream().distinctUntilChanged()

    fun contentItem(): Observable<out NullableValue<*>> = getPlaceholderStream()

    protected fun setInitialItem(item: StripeItem?) {
        initialItem = item
    }

    /** The first item of the first stripe, or the first item itself when it is no stripe. */
    protected fun findInitialItem(items: List<StripeItem>): StripeItem? =
        items.firstOrNull()?.let { (it as? StripeGroup)?.adapter?.getItemOrNull(0) ?: it }

    protected fun isInitialItem(item: StripeItem): Boolean = item === initialItem

    protected fun onSelectionChanged() {
        initialItem = null
    }
}
