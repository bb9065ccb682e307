/*
 * Base fragment for playback control screens that binds the view model's streams to the title, the
 * EPG info panel and the ad image. onCreate feeds the view model its content type, entry point and
 * ad values, taken from saved state or from the arguments. onSaveInstanceState writes the same
 * values back under the same keys. onViewCreated subscribes the views, and each subscription is
 * handed to disposeSingleOnDetachDefaults with its view. The fragment keeps at most one dialog at
 * a time and reloads playback data on a timer while the content is playable.
 */
package app.format

import io.reactivex.Observable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.epg12.EpgListKind
import app.ext.putEnum
import app.ext.setVisibleOrGone
import app.image.ImageLoader
import app.image.target.SizedImageViewTarget
import app.rx2.disposeSingleOnDetachDefaults
import com.selnolix.epg.widget.PlaybackEpgInfoView
import com.selnolix.model.playback.PlaybackEntryPoint
import epg.controller.EpgController
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import java.util.concurrent.TimeUnit
import observer.PlaybackControlFragment
import android.app.Dialog
import com.selnolix.model.ads.ImaAdsConfig
import toast.ToastPresenter
import tv.torrovo.mobile.R

abstract class BasePlaybackFragment<V : BasePlaybackControlViewModel.Listener, VM : BasePlaybackControlViewModel> :
    PlaybackControlFragment<V, VM>(), BasePlaybackControlViewModel.Listener {

    private var titleView: TextView? = null
    private var adImageView: ImageView? = null
    /**
     * The lookup runs on the first read, and its result is kept until onDestroyView swaps in a
     * fresh delegate.
     */
    private var epgInfoLazy = lazy { view?.findViewById<PlaybackEpgInfoView>(R.id.playback_epg_info) }

    protected val epgInfoView: PlaybackEpgInfoView? get() = epgInfoLazy.value

    /** The view model under the names the controllers use. */
    protected val presenter: VM get() = playerViewModel

    protected val toastPresenter: ToastPresenter by lazy { ToastPresenter(requireContext()) }

    /** The dialog the controller shows over the video, at most one at a time. */
    protected var dialog: Dialog? = null
        private set

    /** Shows the dialog in place of the one showing; null just closes that one. */
    protected fun showDialog(newDialog: Dialog?) {
        // Passing the dialog that is already showing does nothing. If that same dialog is hidden,
        // it is dismissed and shown again.
        if (dialog == newDialog && dialog?.isShowing == true) return
        dialog?.dismiss()
        dialog = newDialog
        newDialog?.show()
    }

    protected fun presentDialog(newDialog: Dialog?) = showDialog(newDialog)

    /** The player's side of the controller's callbacks. */
    protected val epgView: PlayerCallbacks get() = PlayerCallbacks()

    inner class PlayerCallbacks {
        /** After a seek the programme info shows for a while. */
        fun onPositionUpdate(positionMs: Long) {
            playerViewModel.requestPlayback(EpgController.RequestType.Intermediate)
        }

        fun onAdsConfigReady(adsConfig: ImaAdsConfig) {
            playerController.setAdsConfig(adsConfig)
        }
    }

    /**
     * True only while the fragment is resumed.
     */
    override fun isPlaybackReady(): Boolean = isResumed

    /** The menu key: the programme's info shows over the video. */
    override fun onDataChanged() {
        playerViewModel.requestPlayback(EpgController.RequestType.Initial)
    }

    // Focus moves of the controls; null leaves the move to the framework.
    protected open val defaultFocusView: View? get() = view?.findFocus()
    protected open val controlsLayout: View? get() = view
    protected open fun findAdjacentView(): View? = null
    protected open fun onNoFocusTarget() {}
    protected open fun onFocusSearch(focused: View?, direction: Int): View? = null
    protected open fun onFocusSearchFallback(focused: View?, direction: Int): View? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // A new delegate makes the next view look up its own panel instead of returning the one
        // from the destroyed view.
        epgInfoLazy = lazy { view?.findViewById<PlaybackEpgInfoView>(R.id.playback_epg_info) }
    }

    override fun onDestroy() {
        // Dismissed before super so no dialog outlives the fragment.
        dialog?.dismiss()
        dialog = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments. On first creation there is no saved
        // state, so the arguments are used.
        val originalArguments = if (savedInstanceState != null) savedInstanceState else arguments
        val presenter = playerViewModel
        // A missing name, or one that matches no EpgListKind, falls back to Ordinary.
        presenter.subscribeContentType(originalArguments?.getString("content_type")
            ?.let { name -> EpgListKind.values().firstOrNull { it.name == name } } ?: EpgListKind.Ordinary)
        presenter.setEntryPoint(originalArguments?.getParcelable("entry_point") ?: PlaybackEntryPoint.Null)
        // A missing key or a null bundle both give -1. The next line does the same with -1L.
        presenter.setPlayerIndex(originalArguments?.getInt("ads_counter", -1) ?: -1)
        presenter.setPlayerPositionMs(originalArguments?.getLong("ads_delay", -1L) ?: -1L)

        // Checked only on first creation, so a restore does not reopen the programme info.
        if (savedInstanceState == null && arguments?.getBoolean("show_epg_info") == true) {
            presenter.requestPlayback(EpgController.RequestType.Initial)
        }
    }

    /**
     * Every direction key goes to the view model and is reported as handled.
     */
    override fun getDirectionKeyCodes(): Boolean {
        playerViewModel.handleNavigationKey()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val presenter = playerViewModel
        // The keys written here are the ones onCreate reads back.
        presenter.contentType.also { putEnum(outState, "content_type", it) }
        outState.putParcelable("entry_point", presenter.entryPoint)
        outState.putInt("ads_counter", presenter.playerIndex)
        outState.putLong("ads_delay", presenter.playerDurationMs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes only when the layout contains the info panel.
        epgInfoView?.let { epgInfo ->
            presenterOf(this).playbackSource.observeOn(Schedulers.immediate())
                .disposeSingleOnDetachDefaults(epgInfo) { event ->
                    epgInfo.setVisibleOrGone(event.isShow)
                    epgInfo.epgData = event.data
                }
        }

        titleView = view.findViewById<TextView>(R.id.playback_title)?.also { titleView ->
            presenterOf(this).channelIdFlow.observeOn(Schedulers.immediate())
                .disposeSingleOnDetachDefaults(titleView) { text ->
                    titleView.text = text
                    // Empty text hides the title.
                    titleView.setVisibleOrGone(text.isNotEmpty())
                }
        }

        adImageView = view.findViewById<ImageView>(R.id.playback_ad_image)?.also { adImageView ->
            val target = SizedImageViewTarget(adImageView)
            val adVisibleState= presenterOf(this).adVisibleState
            // One object handles both attach events and LiveData updates, so each observeForever
            // is matched by a removeObserver on detach.
            val attachStateListener = object : View.OnAttachStateChangeListener, Observer<Boolean?> {

                override fun onViewAttachedToWindow(v: View) {
                    adVisibleState.observeForever(this)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    adVisibleState.removeObserver(this)
                    // After the first detach the listener removes itself, so a later re-attach
                    // does not observe again.
                    v.removeOnAttachStateChangeListener(this)
                }
                override fun onChanged(value: Boolean?) {
                    // Both null and false hide the image.
                    adImageView.setVisibleOrGone(value == true)
                }
            }
            adImageView.addOnAttachStateChangeListener(attachStateListener)
            // When the view is already attached, no attach callback will come for this attachment,
            // so it is called here by hand.
            if (adImageView.windowToken != null) attachStateListener.onViewAttachedToWindow(adImageView)
            presenterOf(this)
                .adPopups.observeOn(Schedulers.immediate()).doFinally { target.disposeTarget() }
                .disposeSingleOnDetachDefaults(adImageView,
                 block = { popup -> ImageLoader
                     .createRequestForUrl(popup.thumbnail)
                     .scaleMode(ScaleMode.CenterBottom).intoTarget(target) })
        }


        // Reloads the playback data once 210 minutes have passed while playback is possible
        playerController.observePlaybackInfo()
            .map { it.isPlayable }.distinctUntilChanged()
            .switchMap { playable -> if (playable) Observable.interval(210, TimeUnit.MINUTES, Schedulers.immediate())
                else Observable.never<Long>() }
            .disposeSingleOnDetachDefaults(view) {
                presenterOf(this).reloadPlaybackData()
            }
    }

    companion object {

        /**
         * Returns the view model typed as the base view model class, which gives access to the
         * shared streams used above.
         */
        private fun presenterOf(fragment: BasePlaybackFragment<*, *>): BasePlaybackControlViewModel = fragment.playerViewModel

        /**
         * Stops any pending load into this target and drops its size callback.
         */
        private fun SizedImageViewTarget.disposeTarget() {
            ImageLoader.clearTarget(this)
            removeSizeCallback()
        }
    }

}
