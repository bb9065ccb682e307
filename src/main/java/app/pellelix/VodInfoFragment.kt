/*
 * Shows VOD details over the player and reacts to the view model's state with a toast, a dialog or
 * nothing. onCreate passes the vod, stream and pin arguments from newInstance to the view model
 * and sends each state to showError. onViewCreated combines controls visibility with the asset
 * stream to show and fill the info view. The dialog field holds at most one dialog, and setDialog
 * dismisses it before another is shown. The dialog buttons and back key end in close(), which
 * clears the dialog and leaves the screen.
 */
package app.pellelix

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.asset2.hasId
import com.selnolix.model.vod.VodAsset
import com.torrovo.vod.playback.widgets.info.base.PlaybackVodInfoView
import app.dialog5.IconDialog
import app.ext.dpToPxSize
import app.ext.getString3
import app.ext.updateArguments
import java.lang.ref.WeakReference
import handler.scheduler.Schedulers
import observer.PlaybackControlFragment
import app.resources2.ColorRes
import app.resources2.LayoutRes
import app.resources2.StringRes
import app.rx2.disposeSingleOnDetach
import toast.ToastPresenter

class VodInfoFragment : PlaybackControlFragment<PelleLixViewModel.PositionListener, PelleLixViewModel>(),
    PelleLixViewModel.PositionListener {

    override val layoutId: Int = ColorRes.color8
    override val viewModelClass: Class<*> = PelleLixViewModel::class.java
    /**
     * Looked up once, on first read, and the result is kept, including null.
     */
    private val infoView: PlaybackVodInfoView?
    by lazy { view?.findViewById(LayoutRes.layoutExtra5) }

    override fun onPositionChanged(positionMs: Long) {
        // The player is sought by the view model (beginSeek); this screen draws no position.
    }

    override fun resetView() {}

    /**
     * combineLatest emits only after both sources have emitted. Without an info view the second
     * source is just(false), so the result follows controls visibility alone. For example,
     * controls false and info true gives true.
     */
    fun observeViewModelState(): Observable<Boolean> {
        // Visible while either the base state (the controls shown) or the info view asks to be shown.
        return Observable.combineLatest(
            Observable.create(LiveDataEmitter(playerViewModel.controlsVisible)), infoView?.visibilityChangedObservable
                ?: Observable.just(false),
            { controlsShown: Boolean, infoShown: Boolean -> controlsShown || infoShown }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val weakThis = WeakReference(this)
        // A WeakReference does not keep the fragment from being garbage collected.
        playerViewModel.setViewRef(weakThis)
        // A missing argument is passed on as an empty string.
        playerViewModel.selectVod(arguments?.getString("vod_id") ?: "")
        playerViewModel.selectStream(arguments?.getString("stream_id") ?: "")
        playerViewModel.submitPinCode(arguments?.getString("pin_code") ?: "")
        // Observing with the fragment as lifecycle owner stops delivery once the fragment is
        // destroyed.
        playerViewModel.stateFlow.observe(this, this::showError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val infoView = infoView
        if (infoView != null) {
            // observeForever and removeObserver must run on the main thread, so both subscribing
            // and disposing are moved there.
            val visibilities: Observable<Boolean> = Observable.create(LiveDataEmitter(playerViewModel.controlsVisible))
                    .subscribeOn(Schedulers.main)
                    .unsubscribeOn(Schedulers.main)
            val assets: Observable<VodAsset> = playerViewModel.vodDataSource
            // Nothing emits until both visibility and an asset have arrived. After that, a change
            // in either one emits a new pair.
            Observable.combineLatest(visibilities, assets,
                BiFunction<Boolean, VodAsset, Pair<Boolean, VodAsset>> { visibility, data ->
                visibility to data
            })
                .observeOn(Schedulers.main)
                .disposeSingleOnDetach(infoView) { (visibility, vodAsset) ->
                    infoView.show = visibility && vodAsset.hasId()
                    infoView.data = vodAsset
                }
        }
    }

    private fun showError(error: PelleLixViewModel.ViewState?) {
        when (error) {
            is PelleLixViewModel.ViewState.LoadingState -> {
                // The message is shown and the screen is left right away.
                showMessage(getString3(StringRes.stringExtra7), ToastPresenter.ToastLength.Long)
                close()
            }
            is PelleLixViewModel.ViewState.ReadyState -> {
                requireContext().run {
                    setDialog(ErrorDialog(this).apply {
                        // The minimum width is 400 dp, converted to pixels.
                        setContentMinWidth(dpToPxSize(400))
                        // Because of this, leaving goes through the negative button or
                        // BaseDialog.onBackPressed, and both call close().
                        setCancelable(false)
                    })
                }
            }
            else -> {
                setDialog(null)
            }
        }
    }

    private var dialog: IconDialog? = null

    /** Shows the dialog in place of the one shown, or none. */
    private fun setDialog(next: IconDialog?) {
        dialog?.dismiss()
        // Passing null leaves no dialog shown.
        dialog = next?.also { it.show() }
    }

    /** Leaves the player: the host goes back to the screen it was opened from. */
    private fun close() {
        setDialog(null)
        // requireActivity throws when the fragment is not attached, so the isAdded check guards
        // it.
        if (isAdded) requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * showPositive defaults to false, so this dialog has only the negative button, labelled
     * stringExtra5, which closes the screen.
     */
    private inner class ErrorDialog(context: Context) : BaseDialog(context, getString3(StringRes.stringExtra8))

    private abstract inner class BaseDialog(context: Context, title: String, showPositive: Boolean = false) : IconDialog(context) {

        init {
            setTitleText(title)
            // With showPositive true, a positive button that reloads playback is added, and the
            // negative label becomes stringExtra4.
            if (showPositive != false)
                setButtonTextResListener(
                    DialogInterface.BUTTON_POSITIVE,
                    StringRes.stringExtra6
                    , this::onPositiveClick
                )
            setButtonTextResListener(
                DialogInterface.BUTTON_NEGATIVE,
                if (showPositive != false) StringRes.stringExtra4
                else StringRes.stringExtra5
                , this::onNegativeClick
            )
        }

        private fun onPositiveClick(dialog: DialogInterface, which: Int) {
            playerViewModel
                .reloadPlayback()
        }

        private fun onNegativeClick(dialog: DialogInterface, which: Int) {
            this@VodInfoFragment.close()
        }

        override fun onBackPressed() {
            super.onBackPressed()
            // Runs the dialog's own back handling first, then leaves the screen.
            this@VodInfoFragment.close()
        }
    }

    companion object {
        fun newInstance(vodId: String, streamId: String, pinCode: String): VodInfoFragment {
            // These keys must match the ones onCreate reads.
            return VodInfoFragment().updateArguments {
                putString("vod_id", vodId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
            }
        }
    }

}
