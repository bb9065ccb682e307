/*
 * Loads an EpgChannelFragment into its child container at most once. The load is triggered by a
 * 500 ms main-thread timer started on a fresh creation, or by a focus request on the focus layout,
 * whichever comes first. The started flag turns later triggers into no-ops, and onDestroy disposes
 * the timer's Disposable so its callback cannot fire after that. The child's options are read from
 * the arguments bundle at load time. As the EpgFragment focus delegate, it also reports through
 * isFocusDelegated whether focus should be passed on, based on the display mode of the nearest
 * StatefulView.
 */
package app.playback.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base3.BaseViewModel
import app.base3.ScreenFactory
import app.epg8.EpgChannelFragment
import app.epg12.EpgListKind
import app.epg2.EpgFragment
import app.ext.getDimension
import app.mode.DisplayMode
import navigation.StatefulView
import app.resources.DimenResources
import app.resources.IdResources
import app.resources.LayoutResources
import com.selnolix.widgets.FrameUtilsLayout
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class EpgLauncherFragment :
    BaseViewModel(),
    EpgFragment.FocusDelegate {

    /**
     * Starts out already disposed, so disposing it in onCreate or onDestroy is harmless before any
     * timer exists.
     */
    private var disposable: Disposable = Disposables.disposed()
    
    /**
     * Set by the first loadPlaybackFragment call, so a later timer tick or focus request never
     * replaces the child a second time.
     */
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation from saved state no timer is started, and a load then happens only on a
        // focus request.
        if (savedInstanceState != null) {
            return
        }
        // Disposes any earlier timer before the reference is overwritten, so at most one pending
        // timer exists.
        disposable.dispose()
        disposable = Completable
            .timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                scheduleLoad(this)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutResources.layoutEpgLauncher, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view.findViewById<FrameUtilsLayout>(IdResources.idFocusLayout)
        // Every focus request on the layout triggers a load attempt, which the started guard
        // reduces to one real load.
        root.setOnRequestFocusListener { _, _ ->
            onFocusRequested(this)
            false
        }
    }

    /**
     * Returns false when isResumed is false. Otherwise it uses the first StatefulView found,
     * checking in this order: this fragment, then getTargetFragment(), then each ancestor or its
     * getTargetFragment(), then getActivity(), then getHost(). Delegation stays on unless that
     * view's state is Extended. With no StatefulView found the state is null, so the result is
     * true.
     */
    override val isFocusDelegated: Boolean
        get() {
            if (!isResumed) {
                return false
            }
            var owner: StatefulView? = (this as? StatefulView) ?: (getTargetFragment() as? StatefulView)
            if (owner == null) {
                // Walk up the parent chain, checking each parent and its target fragment
                var parent: Fragment? = getParentFragment()
                while (owner == null && parent != null) {
                    owner = (parent as? StatefulView) ?: (parent.getTargetFragment() as? StatefulView)
                    parent = parent.getParentFragment()
                }
            }
            val state =
                (owner
                    ?: (getActivity() as? StatefulView)
                    ?: (getHost() as? StatefulView))
                    ?.displayMode
            return state != DisplayMode.Extended
        }

    private fun replaceFragment(fragment: Fragment) {
        getChildFragmentManager()
            .beginTransaction()
            .replace(IdResources.idFragmentContainer, fragment)
            .commit()
    }

    companion object {
        private val FACTORY: ScreenFactory =
            object : ScreenFactory() {
                override fun observeState(): KClass<*> = EpgLauncherFragment::class
                override fun createFragment() = EpgLauncherFragment()
            }

        val factory: ScreenFactory
            get() = FACTORY

        private fun scheduleLoad(fragment: EpgLauncherFragment) {
            fragment.loadPlaybackFragment()
        }

        private fun onFocusRequested(fragment: EpgLauncherFragment) {
            scheduleLoad(fragment)
        }
    }

    private fun loadPlaybackFragment() {
        if (started) return

        started = true
        // With no arguments bundle, infoMode and stayOnRoot default to true and forceEpg to false.
        // With a bundle but missing keys, they become false, true and false.
        val infoMode = getArguments()?.getBoolean("info_mode", false) ?: true
        val stayOnRoot = getArguments()?.getBoolean("stay_on_root", true) ?: true
        val forceEpg = getArguments()?.getBoolean("force_epg", false) ?: false

        val contentTypeValue = getArguments()?.getString("content_type")
        // The stored string must match an EpgListKind name exactly; an absent or unknown name
        // yields a null content type.
        val contentType =
            contentTypeValue?.let { typeName ->
                EpgListKind.values().firstOrNull { it.name == typeName }
            }

        // A missing epg_id is passed on as an empty string.
        val epgId = getArguments()?.getString("epg_id") ?: ""
        val fragment =
            EpgChannelFragment.create(
                infoMode = infoMode,
                stayOnRoot = stayOnRoot,
                forceEpg = forceEpg,
                contentType = contentType,
                epgId = epgId,
                paddingStart = getDimension(DimenResources.dimenEpgChannel).toInt()
            )

        replaceFragment(fragment)
    }

}
