/*
 * Shows the details screen for one EPG asset, keeping its state in an EpgInfoViewModel and hosting
 * an EpgFragment as a child. Navigation args are read in onNavArgsSet and pushed into the view
 * model as asset, display type and mode. The view subscribes to the view model's mode stream to
 * swap the background and restart an auto-hide timer. Key presses, becoming active or inactive,
 * and child back-stack changes also cancel or restart that timer, which calls
 * updateNavigationState when it runs out.
 */
package epg.info

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.selnolix.epg.api.EpgNavArgs
import com.selnolix.model.epg.EpgAsset
import app.epg.model.DetailsLevel
import app.epg.ui2.EpgFragment
import app.ext.getColor
import app.ext.getDrawable
import io.reactivex.disposables.Disposables
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import app.res.ids3.DimenIds
import app.res.ids3.DrawableIds
import app.res.ids3.IdIds
import app.res.ids3.StringIds
import handler.scheduler.AppSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class EpgInfoFragment : NavFragment(), EpgInfoViewModel.InfoHost {

    companion object {
        /**
         * The navigation code gets this factory through factory; each createFragment call builds a
         * new instance, and fragmentClass names the type it produces.
         */
        private val FACTORY = object : FragmentFactory() {
            override val fragmentClass: KClass<EpgInfoFragment> = EpgInfoFragment::class

            override fun createFragment() = EpgInfoFragment()
        }
        val factory: FragmentFactory get() = FACTORY
    }

    /**
     * Lazy, so the provider is queried only on first use; the instance is scoped to this fragment
     * and survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(EpgInfoViewModel::class.java) }

    // region [Lifecycle]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A weak reference lets the view model ask isEmbedded without keeping the fragment alive;
        // it is set here, before onViewCreated runs onNavArgsSet.
        viewModel.view = WeakReference(this)
    }

    override fun isBackStackEnabled() = ready

    override fun onNavArgsSet() {
        // The factory hands the args over before the fragment is added; onViewCreated applies them.
        if (!isAdded) return
        // When no args are stored, an Info built from an empty asset is used instead.
        val args = arguments?.getParcelable<EpgNavArgs.Info>("arguments") ?: EpgNavArgs.Info(EpgAsset.empty())
        setEmbedded(args.isBackgroundPlayback)
        viewModel.displayType = args.contentType
        viewModel.setAsset(args.asset)
        // Passing initial=true marks the mode as coming from the args; Mode equality includes this
        // flag.
        viewModel.setMode(args.infoMode, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(StringIds.errorMessage, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        // The view model outlives the view, so the mode subscription that touches view must stop
        // here.
        loadSubscription.dispose()
    }
    // endregion

    // region [Methods]
    fun setEmbedded(value: Boolean) {
        embedded = value
    }

    override fun onPostKeyEvent(event: KeyEvent): Boolean {
        when (event.action) {
            // The timer stays cancelled while a key is held and restarts with its full delay on
            // release, so the screen does not hide mid-press.
            KeyEvent.ACTION_DOWN -> autoHideTimer.dispose()
            KeyEvent.ACTION_UP -> resetHideTimer()
        }
        return super.onPostKeyEvent(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onNavArgsSet()

        // Dropping any earlier subscription keeps a recreated view from holding two; modeSubject
        // replays its current value, so the background is applied at once.
        loadSubscription.dispose()
        // Only level changes reach the subscriber: a new Mode that differs just in its initial
        // flag is filtered out.
        loadSubscription = viewModel.modeSubject.map { it.mode }.distinctUntilChanged()
                .observeOn(AppSchedulers.immediate).subscribe {
                    applyBackground(it)
                    resetHideTimer()
                }

        // Replace, not add, so a recreated view does not stack a second child.
        childFragmentManager.beginTransaction().replace(IdIds.progressBar, EpgFragment.newInstance()).commit()
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onActive() {
        super.onActive()
        resetHideTimer()
    }

    override fun onInactive() {
        super.onInactive()
        // Cancelled while inactive so updateNavigationState cannot fire; onActive restarts it.
        autoHideTimer.dispose()
    }

    override fun isEmbedded() = embedded

    // the more detail is shown, the longer the screen stays before hiding
    fun resetHideTimer() {
        autoHideTimer.dispose()
        // Example: FULL gives 30000 ms; any level without its own branch, or a missing value,
        // gives 60000 ms.
        val manual = viewModel.modeSubject.value?.mode
        val delay = when (manual) {
            DetailsLevel.BASIC -> TimeUnit.SECONDS.toMillis(8)
            DetailsLevel.FULL -> TimeUnit.SECONDS.toMillis(30)
            DetailsLevel.EPISODES -> TimeUnit.MINUTES.toMillis(3)
            else -> TimeUnit.MINUTES.toMillis(1)
        }
        // The returned Disposable is kept so the next reset or key press can cancel a pending run.
        autoHideTimer = AppSchedulers.immediate.scheduleDirect({ updateNavigationState() }, delay, TimeUnit.MILLISECONDS)
    }

    private fun applyBackground(mode: DetailsLevel) {
        // The embedded EPISODES case is checked first; otherwise the general FULL/EPISODES branch
        // would catch it and give black.
        val background = when {
            isEmbedded() && mode == DetailsLevel.EPISODES -> ColorDrawable(
                getColor(DimenIds.marginDefault)
            )
            mode == DetailsLevel.FULL || mode == DetailsLevel.EPISODES -> ColorDrawable(
                getColor(android.R.color.black)
            )
            else -> getDrawable(DrawableIds.iconPlay)
        }
        // Does nothing once the view is gone.
        view?.background = background
    }
    // endregion

    // region [Fields]
    private var ready = false
    private var embedded = false
    /**
     * Kept in a field so the same instance can be removed in onDestroyView.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener { resetHideTimer() }

    /**
     * Starting as already disposed makes the early dispose() calls no-ops.
     */
    private var loadSubscription = Disposables.disposed()
    private var autoHideTimer = Disposables.disposed()
    // endregion
}
