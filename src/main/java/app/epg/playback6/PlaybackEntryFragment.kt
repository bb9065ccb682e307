/*
 * Builds the argument bundle for a playback screen, attaches the presenter to this fragment, and
 * shows dialogs driven by the presenter's streams. In onCreate the presenter gets a weak reference
 * to the fragment before any subscription starts. EPG info, next-asset info and state are then
 * merged into one stream, which is observed on the main thread. Each emission picks an error
 * dialog, an EPG dialog or no dialog. In onViewCreated the accident container is bound separately
 * to its own presenter stream.
 */
package app.epg.playback6

import io.reactivex.Observable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.epg.model.ObroBexInfo
import app.playback.epg2.ObroBexFragment
import app.epg.playback6.ObroBexPresenter.ObroBexContract
import app.epg.playback6.ObroBexPresenter.NextAssetInfo
import app.epg12.EpgListKind
import accident.view.AccidentAction
import accident.view.AccidentUtils
import accident.view.AccidentViewBinder
import accident.view.BaseAccidentDialog
import accident.view.PlaybackEpgDialog
import app.ext.dpToPxSize
import app.ext.putEnum
import app.ext.withArguments
import app.resources.ids.ResIdsSecondary
import app.resources.ids.ResIdsTertiary
import app.rx2.subscribeFlowableUntilDestroyed
import com.selnolix.model.playback.PlaybackEntryPoint
import handler.scheduler.Schedulers
import java.lang.ref.WeakReference

class PlaybackEntryFragment : ObroBexFragment<ObroBexContract, ObroBexPresenter>(), ObroBexContract {

    companion object {
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            epgId: String,
            playbackPosition: Long,
            adsCounter: Int = -1,
            adsDelay: Long = -1L,
            epgInfoEnabled: Boolean = false,
            completed: Boolean = false,
            epgType: EpgListKind? = null
        ): PlaybackEntryFragment {
            // The key for epgType is written only when it is non-null, so a missing "content_type"
            // key means no type was given. The -1 defaults for the ad counter and delay are stored
            // the same way as real values.
            return PlaybackEntryFragment().withArguments {
                putParcelable("entry_point", entryPoint)
                putString("epg_id", epgId)
                putLong("playback_position", playbackPosition)
                putInt("ads_counter", adsCounter)
                putLong("ads_delay", adsDelay)
                putBoolean("show_epg_info", epgInfoEnabled)
                putBoolean("completed", completed)
                epgType?.let {
                    putEnum("content_type", it)
                }
            }
        }
    }

    override val viewModelClass: Class<ObroBexPresenter> = ObroBexPresenter::class.java

    override val layoutId: Int = ResIdsTertiary.playbackScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setView(WeakReference(this))

        val epgInfoStream = presenter.epgInfoStream
        // Only next-asset info and state are deduplicated; every EPG info emission, even a repeat,
        // triggers showDialog again.
        val nextAssetInfoStream = presenter.nextAssetInfoStream.distinctUntilChanged()
        val urlInfoStream = presenter.stateStream.distinctUntilChanged()
        // combineLatest emits nothing until all three streams have emitted at least once. After
        // that, a change in any one of them emits a Triple holding the latest value of each.
        val combinedStream = Observable.combineLatest(epgInfoStream, nextAssetInfoStream, urlInfoStream,
                { epgInfoData: ObroBexInfo, nextAssetInfo: NextAssetInfo, error: AccidentAction -> Triple(epgInfoData, nextAssetInfo, error) })
                .observeOn(Schedulers.main())

        // The subscription is tied to this fragment's destruction, so dialogs are not requested
        // after onDestroy.
        combinedStream.subscribeFlowableUntilDestroyed(this) { (epgInfoData, nextAssetInfo, error) ->
            showDialog(epgInfoData, nextAssetInfo, error)
        }
    }

    override fun restoreFromArguments(savedInstanceState: Bundle?) {
        // The completed flag is read from the given bundle; a null bundle or a missing key gives
        // false. The presenter is marked before super runs.
        presenter.markCompleted(savedInstanceState?.getBoolean("completed") == true)
        super.restoreFromArguments(savedInstanceState)
    }

    private fun showDialog(epgInfoData: ObroBexInfo, nextAssetInfo: NextAssetInfo, error: AccidentAction) {
        // An error has priority. Any state other than the dismiss instance produces an error
        // dialog, even when the next asset is unavailable. For example, with state Dismiss and
        // unavailable true, the EPG dialog is shown; with Dismiss and unavailable false, dialog is
        // null.
        val dialog: BaseAccidentDialog? = if (error != AccidentAction.DismissAction.instance) {
            AccidentUtils.instance.createDialog(requireContext(), error, presenter)
        } else if (nextAssetInfo.unavailable) {
            PlaybackEpgDialog(requireContext(), epgInfoData, presenter).apply {
                // The EPG dialog is at least 400 dp wide and cannot be closed with back or an
                // outside tap, so the user has to act through the presenter.
                setContentMinWidth(dpToPxSize(400))
                setCancelable(false)
            }
        } else {
            null
        }

        // Null is passed on too, so presentDialog also receives the case where nothing should be
        // shown.
        presentDialog(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is looked up from the inflated layout, and its content follows the
        // presenter's accident binding stream.
        AccidentViewBinder.instance.bind(view.findViewById<ViewGroup>(ResIdsSecondary.accidentContainer), presenter.accidentBindingStream, presenter)
    }
}
