package app.epg8

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.m_2
import androidx.lifecycle.P_2
import androidx.lifecycle.w_2
import app.base.BaseFragment
import app.base.popAllBackStack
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
            // A null kind leaves the key out entirely, and j2 reads the missing key back as null.
            contentType?.let { putEnum("content_type", it) }
            putString("epg_id", epgId)
            putInt("padding_start", paddingStart)
        }
    }

    private val viewModel: EpgViewModel by lazy {
        P_2(this).b(EpgViewModel::class.java)
    }

    private var savedVisibility: DisplayMode? = null
    private var overlayView: View? = null
    private var infoMode = false

    /**
     * The lazy value is fixed at first access, including a null result, so a host that appears
     * later is never picked up.
     */
    private val playerHost: WizardController? by lazy {
        when (val f = this) {
            is WizardController.WizardOwner -> f
            else -> (o1() as? WizardController.WizardOwner) ?: run {
                var child: m_2? = this
                var found: WizardController.WizardOwner? = null
                while (child != null) {
                    child = child.a1()
                    if (child == null) {
                        found = H0() as? WizardController.WizardOwner
                            ?: V0() as? WizardController.WizardOwner
                        break
                    }
                    found = if (child is WizardController.WizardOwner) child
                    else child.o1() as? WizardController.WizardOwner
                    if (found != null) break
                }
                found
            }
        }?.getController()
    }

    // Searches this fragment, the fragments above it and finally H0()/V0() for an implementation of T.
    private inline fun <reified T> findHost(): T? {
        (this as? T)?.let { return it }
        (o1() as? T)?.let { return it }
        var parent = a1()
        while (parent != null) {
            (parent as? T)?.let { return it }
            (parent.o1() as? T)?.let { return it }
            parent = parent.a1()
        }
        return H0() as? T ?: V0() as? T
    }

    override fun K1(savedInstanceState: Bundle?) {
        super.K1(savedInstanceState)
        // The weak reference lets the view model call back into this fragment without keeping it
        // reachable.
        viewModel.setPlayerRef(WeakReference(this))
        infoMode = L0()?.getBoolean("info_mode", false) == true
    }

    override fun O1(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutResources.fragmentEpgChannel, container, false)

    override fun j2(view: View, savedInstanceState: Bundle?) {
        super.j2(view, savedInstanceState)

        val stayOnRoot = L0()?.getBoolean("stay_on_root", false) == true
        val forceEpg = L0()?.getBoolean("force_epg", false) == true
        val typeName = L0()?.getString("content_type")
        // Matching on the name, not valueOf, turns a missing or unknown "content_type" into null
        // instead of an exception.
        val contentType = EpgListKind.values().firstOrNull { it.name == typeName }
        val epgId = L0()?.getString("epg_id", "") ?: ""

        overlayView = view.findViewById(IdResources.overlay)
        val loadingView = view.findViewById<View>(IdResources.loadingIndicator)
        val loading = viewModel.loading

        // One object is both the attach listener and the loading observer, so the detach callback
        // can unregister both halves itself.
        val attachObs = object : View.OnAttachStateChangeListener, w_2<Boolean> {
            override fun b(t: Boolean?) {
                loadingView.setVisibleOrGone(t == true)
            }

            override fun onViewAttachedToWindow(v: View) {
                loading.k(this)
            }

            override fun onViewDetachedFromWindow(v: View) {
                loading.o(this)
                v.removeOnAttachStateChangeListener(this)
            }
        }
        view.addOnAttachStateChangeListener(attachObs)
        // An already-attached view gets no attach callback after the listener is added, so the
        // observer is registered by hand here.
        if (view.windowToken != null) {
            attachObs.onViewAttachedToWindow(view)
        }

        viewModel.queryStream.subscribeSingleUntilDestroyed(this) {
            viewModel.reloadCurrentChannel()
        }
        viewModel.showEpg(stayOnRoot, forceEpg, epgId, contentType)
    }

    override fun pause() {
        val current = findContentFragment()
        // Returning to the guide is a no-op when the guide is already showing.
        if (current is EpgFragment) return

        if (!hasChildFragments()) {
            val padding = L0()?.getInt("padding_start", 0) ?: 0
            M0().r()
                .m(containerId, EpgFragment.newInstance(padding))
                .f()
        }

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
        // Because || short-circuits, hasChildFragments() and its popAllBackStack call only run
        // when the guide is not the current content.
        val replaceBackStack = findContentFragment() is EpgFragment || hasChildFragments()
        val tx = M0().r()
        if (replaceBackStack) tx.e(null)
        tx.m(containerId, EpgPlayerFragment.newInstance(channel, epgAsset, showProtectedContent, isCurrent, refresh))
            .f()

        // The host's display mode must be captured before it is set to Gone, because pause()
        // restores this saved value.
        savedVisibility = findHost<StatefulView>()?.displayMode
        overlayView?.let { it.setVisibleOrGone(false) }
        findHost<StatefulView>()?.displayMode = DisplayMode.Gone
    }

    private fun findContentFragment(): m_2? =
        try {
            M0().m0(containerId)
        } catch (e: Exception) {
            null
        }

    private fun hasChildFragments(): Boolean = popAllBackStack(M0())

    override fun isPlaying(): Boolean = findContentFragment() is EpgPlayerFragment

    protected override fun handleBackPressed(): Boolean {
        // In info mode with the host hidden, Back is consumed to update navigation rather than
        // leaving this screen.
        if (infoMode && findHost<StatefulView>()?.displayMode == DisplayMode.Gone) {
            findHost<NavFragment>()?.updateNavigationState()
            return true
        }
        val current = findContentFragment()
        // Back from any non-guide content, such as the player, returns to the guide instead of
        // closing this fragment.
        if (current != null && current !is EpgFragment) {
            pause()
            return true
        }
        return super.handleBackPressed()
    }

    override fun stop() {
        playerHost?.stop()
        // The host is stopped and the overlay shown even when there is no content to remove.
        overlayView?.setVisibleOrGone(true)

        val current = findContentFragment() ?: return
        // The result is ignored; only the popAllBackStack effect is needed before the removal.
        hasChildFragments()
        M0().r().l(current).g()
    }

    override fun onInactive() {
        super.onInactive()
        viewModel.updateClosedOnEpg()
    }

    /**
     * The view model gets the key first, and the base handler sees it only if the view model
     * declines it.
     */
    override fun onPostKeyEvent(event: KeyEvent): Boolean =
        viewModel.handleKeyEvent(event) || super.onPostKeyEvent(event)
}
