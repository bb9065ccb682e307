/*
 * Holds the info screen's state in BehaviorSubjects, so late subscribers get the latest value at
 * once. setAsset loads the asset's channel and a more detailed asset on the IO dispatcher through
 * a JobSlot, emitting placeholders first. setMode publishes the detail level, and an init
 * subscription mirrors the globally selected channel. The host is held weakly and must be assigned
 * before isEmbeddedInView is called.
 */
package epg.info

import androidx.lifecycle.ViewModel
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import app.coroutine3.JobSlot
import kotlinx.coroutines.rx2.awaitSingleOrNull as awaitCancellable
import kotlinx.coroutines.Dispatchers
import app.epg.EpgManager
import app.epg.model.DetailsLevel
import app.epg12.EpgListKind
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class EpgInfoViewModel : ViewModel() {

    interface InfoHost {
        fun isEmbedded(): Boolean
    }

    /**
     * Because equality covers both fields, (FULL, false) after (FULL, true) still counts as a
     * change.
     */
    class Mode(val mode: DetailsLevel, val initial: Boolean) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Mode) return false
            if (mode != other.mode) return false
            if (initial != other.initial) return false
            return true
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + initial.hashCode()
            return result
        }

        override fun toString(): String = "Mode(mode=$mode, initial=$initial)"
    }


    // region [Methods]
    fun setAsset(asset: EpgAsset) {
        // A repeated id skips all loading, even if the asset's other fields differ.
        if (assetId == asset.id) return
        assetId = asset.id

        jobQueue.setJob(GlobalScope.launch(Dispatchers.IO) {
            // The channel is cleared first so subscribers stop showing a stale one; if the fetch
            // returns null, channelId stays "" so the next call retries, and return@launch also
            // skips emitting the asset.
            if (asset.channelId != channelId) {
                channelId = ""
                channelSubject.onNext(EpgChannel.empty)

                val channel = EpgManager.fetchChannelById(asset.channelId).awaitCancellable() ?: return@launch
                channelId = asset.channelId
                channelSubject.onNext(channel)
            }

            // The asset given is published first, then replaced below by the fetched full version.
            assetSubject.onNext(asset)

            // no need to fetch when the asset already carries enough details
            if (asset.enrichmentLevel >= 2) return@launch

            // A null result leaves the partial asset as the last value.
            val full = EpgManager.fetchEpgById(assetId).awaitCancellable() ?: return@launch
            assetSubject.onNext(full)
        })
    }

    fun setMode(infoMode: DetailsLevel, initial: Boolean = false) {
        val modeState = Mode(infoMode, initial)
        // An equal mode is dropped, so subscribers see no duplicates.
        if (modeState == modeSubject.value) return

        modeSubject.onNext(modeState)
    }

    fun isEmbeddedInView(): Boolean {
        // Gives false when the host reference has been cleared or the host is not embedded.
        return view.get()?.isEmbedded() == true
    }

    override fun onCleared() {
        super.onCleared()
        jobQueue.clear()
        channelSubscription.dispose()
    }
    // endregion

    // region [Fields]
    var displayType = EpgListKind.Ordinary
    private var assetId = ""
    private var channelId = ""

    // async channel/asset loading
    private val jobQueue = JobSlot()

    // rx disposables
    private var channelSubscription = Disposables.disposed()

    /**
     * The default BASIC value means readers such as the fragment's hide timer always find a mode.
     */
    val modeSubject: BehaviorSubject<Mode> = BehaviorSubject.createDefault(Mode(DetailsLevel.BASIC, true))
    val assetSubject: BehaviorSubject<EpgAsset> = BehaviorSubject.createDefault(EpgAsset.empty())
    val channelSubject: BehaviorSubject<EpgChannel> = BehaviorSubject.createDefault(EpgChannel.empty)
    val relatedChannelSubject: BehaviorSubject<EpgChannel> = BehaviorSubject.createDefault(EpgChannel.empty)
    // endregion

    // region [Initialization]

    init {
        // Runs for the whole life of the view model and re-emits only when the selected channel
        // differs by equals; onCleared disposes it.
        channelSubscription = EpgManager.getSelectedChannel().distinctUntilChanged(EpgChannel::equals)
                .subscribe { relatedChannelSubject.onNext(it) }
    }

    lateinit var view: WeakReference<InfoHost>
    // endregion
}
