/*
 * Hosts an EPG screen whose child container switches between a programme guide and a player, and
 * acts as the view model's playback controller. onCreate registers the fragment weakly with
 * EpgViewModel. onViewCreated wires the loading indicator and asks the view model to show the
 * guide, and the view model then drives play, pause and stop. play swaps in EpgPlayerFragment and
 * hides the host StatefulView after saving its earlier display mode; pause and back restore the
 * guide and that mode. Host lookups walk target and parent fragments up to the activity.
 */
package app.epg8

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.epg.player.EpgPlayerFragment
import app.epg.viewmodel.EpgViewModel
import app.epg12.EpgListKind
import app.epg2.EpgFragment
import app.ext.putEnum
import app.ext.setVisibleOrGone
import app.ext.updateArguments
import app.mode.DisplayMode
import app.navigation2.NavFragment
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.subscribeSingleUntilDestroyed
import app.wizard.WizardController
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import java.lang.ref.WeakReference
import navigation.StatefulView

class EpgChannelFragment : BaseFragment(), EpgViewModel.PlaybackController {

    companion object {
        private val containerId = IdResources.contentContainer

        /**
         * Stores each option as an argument; onCreate and onViewCreated read them back with false,
         * empty or zero defaults when a key is missing.
         */
        fun create(
            infoMode: Boolean,
            stayOnRoot: Boolean,
            forceEpg: Boolean,
            contentType: EpgListKind?,
            epgId: String,
            paddingStart: Int
        ): EpgChannelFragment = EpgChannelFragment().updateArguments {
            putBoolean("info_mode", infoMode)
            putBoolean("stay_on_root", stayOnRoot)
            putBoolean("force_epg", forceEpg)
            // A null kind leaves the key out entirely, and onViewCreated reads the missing key back as null.
            contentType?.let { putEnum("content_type", it) }
            putString("epg_id", epgId)
            putInt("padding_start", paddingStart)
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the
     * fragment, not the activity.
     */
    private val viewModel: EpgViewModel by lazy {
        ViewModelProvider(this).get(EpgViewModel::class.java)
    }

    /**
     * Host display mode captured by play before it sets Gone, and written back by pause. It never
     * holds Gone, since play skips that value.
     */
    private var savedVisibility: DisplayMode? = null
    private var overlayView: View? = null
    private var infoMode = false

    /**
     * Resolved once on first use and cached, null included. The search tries this fragment, then
     * its target, then each parent or that parent's target, and at the top the activity or host.
     * The owner found supplies the controller that stop uses.
     */
    private val playerHost: WizardController? by lazy {
        when (val fragment = this) {
            is WizardController.WizardOwner -> fragment
            else -> (getTargetFragment() as? WizardController.WizardOwner) ?: run {
                var child: Fragment? = this
                var found: WizardController.WizardOwner? = null
                while (child != null) {
                    child = child.getParentFragment()
                    if (child == null) {
                        found = getActivity() as? WizardController.WizardOwner
                            ?: getHost() as? WizardController.WizardOwner
                        break
                    }
                    found = if (child is WizardController.WizardOwner) child
                    else child.getTargetFragment() as? WizardController.WizardOwner
                    if (found != null) break
                }
                found
            }
        }?.getController()
    }

    // Searches this fragment, the fragments above it and finally getActivity()/getHost() for an implementation of T.
    private inline fun <reified T> findHost(): T? {
        (this as? T)?.let { return it }
        (getTargetFragment() as? T)?.let { return it }
        // Unlike playerHost, this search runs anew on each call, so a host that appears later is
        // still found.
        var parent = getParentFragment()
        while (parent != null) {
            (parent as? T)?.let { return it }
            (parent.getTargetFragment() as? T)?.let { return it }
            parent = parent.getParentFragment()
        }
        return getActivity() as? T ?: getHost() as? T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly so the view model's reference does not keep a destroyed fragment alive.
        viewModel.setPlayerRef(WeakReference(this))
        infoMode = getArguments()?.getBoolean("info_mode", false) == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutResources.fragmentEpgChannel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stayOnRoot = getArguments()?.getBoolean("stay_on_root", false) == true
        val forceEpg = getArguments()?.getBoolean("force_epg", false) == true
        val typeName = getArguments()?.getString("content_type")
        // Matches by name, so a missing or unknown name gives null rather than throwing as valueOf
        // would.
        val contentType = EpgListKind.values().firstOrNull { it.name == typeName }
        val epgId = getArguments()?.getString("epg_id", "") ?: ""

        overlayView = view.findViewById(IdResources.overlay)
        val loadingView = view.findViewById<View>(IdResources.loadingIndicator)
        val loading = viewModel.loading

        // One object serves as both attach listener and LiveData observer. observeForever has no
        // lifecycle, so observing only while attached and removing on detach keeps the loading
        // LiveData from holding the view. The listener also removes itself, so observing ends at
        // the first detach.
        val attachObs = object : View.OnAttachStateChangeListener, Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                loadingView.setVisibleOrGone(t == true)
            }

            override fun onViewAttachedToWindow(v: View) {
                loading.observeForever(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
                loading.removeObserver(this)
                v.removeOnAttachStateChangeListener(this)
            }
        }
        view.addOnAttachStateChangeListener(attachObs)
        // A view that is already attached gets no attach callback, so the first observation is
        // started by hand.
        if (view.windowToken != null) {
            attachObs.onViewAttachedToWindow(view)
        }

        viewModel.queryStream.subscribeSingleUntilDestroyed(this) {
            viewModel.reloadCurrentChannel()
        }
        viewModel.showEpg(stayOnRoot, forceEpg, epgId, contentType)
    }

    /**
     * Returns the container to the guide. hasChildFragments pops every back-stack entry as a side
     * effect; when entries existed, the pop brings back the guide that play stacked, so a new
     * EpgFragment is added only when the stack was empty.
     */
    override fun pause() {
        val current = findContentFragment()
        if (current is EpgFragment) return

        if (!hasChildFragments()) {
            val padding = getArguments()?.getInt("padding_start", 0) ?: 0
            getChildFragmentManager().beginTransaction()
                .replace(Companion.containerId, EpgFragment.newInstance(padding))
                .commit()
        }

        // Restores the mode play saved. savedVisibility is not cleared, so a later pause restores
        // the same mode again.
        savedVisibility?.let { findHost<StatefulView>()?.displayMode = it }
        overlayView?.setVisibleOrGone(false)
    }

    override fun play(
        channel: EpgChannel,
        epgAsset: EpgAsset?,
        showProtectedContent: Boolean,
        isCurrent: Boolean,
        refresh: Boolean
    ) {
        // Short-circuits, so no pop happens when the guide is showing; otherwise older entries are
        // popped first. Either way the replace is stacked so that back returns to the guide. A
        // player is replaced without stacking only when the stack was empty.
        val replaceBackStack = findContentFragment() is EpgFragment || hasChildFragments()
        val tx = getChildFragmentManager().beginTransaction()
        if (replaceBackStack) tx.addToBackStack(null)
        tx.replace(Companion.containerId, EpgPlayerFragment.newInstance(channel, epgAsset, showProtectedContent, isCurrent, refresh))
            .commit()

        // Skipping Gone keeps a second play from overwriting the saved mode. For example, with the
        // host Visible, the first play saves Visible and sets Gone, the second play sees Gone and
        // keeps Visible, and pause restores Visible.
        findHost<StatefulView>()?.displayMode?.takeIf { it != DisplayMode.Gone }?.let { savedVisibility = it }
        overlayView?.let { it.setVisibleOrGone(false) }
        findHost<StatefulView>()?.displayMode = DisplayMode.Gone
    }

    private fun findContentFragment(): Fragment? =
        try {
            getChildFragmentManager().findFragmentById(Companion.containerId)
        } catch (e: Exception) {
            null
        }

    private fun hasChildFragments(): Boolean = popAllBackStack(getChildFragmentManager())

    override fun isPlaying(): Boolean = findContentFragment() is EpgPlayerFragment

    override fun onBackPressed2(): Boolean {
        // In info mode with the host hidden, back is consumed and only the navigation state is
        // refreshed.
        if (infoMode && findHost<StatefulView>()?.displayMode == DisplayMode.Gone) {
            findHost<NavFragment>()?.updateNavigationState()
            return true
        }
        val current = findContentFragment()
        // Any content other than the guide, the player included, goes back to the guide instead of
        // leaving.
        if (current != null && current !is EpgFragment) {
            pause()
            return true
        }
        return super.onBackPressed2()
    }

    override fun stop() {
        playerHost?.stop()
        // The overlay is shown even when the container is already empty.
        overlayView?.setVisibleOrGone(true)

        val current = findContentFragment() ?: return
        // Called for its back-stack pop.
        hasChildFragments()
        // commitAllowingStateLoss lets the removal go through even after the state is saved, but
        // the removal is then lost if that state is restored.
        getChildFragmentManager().beginTransaction().remove(current).commitAllowingStateLoss()
    }

    override fun onInactive() {
        super.onInactive()
        viewModel.updateClosedOnEpg()
    }

    override fun onPostKeyEvent(event: KeyEvent): Boolean =
        viewModel.handleKeyEvent(event) || super.onPostKeyEvent(event)
}

// Queues a pop for every entry of the back stack (app.base.FragmentManagerKt's, which is left out
// of the build); true when there was one.
private fun popAllBackStack(fragmentManager: FragmentManager): Boolean {
    // popBackStack only queues each pop, so the count read here is the size before any of them
    // run.
    val count = fragmentManager.backStackEntryCount
    repeat(count) { fragmentManager.popBackStack() }
    return count > 0
}
