package app.epg.ui2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.epg12.EpgAssetUtils
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import epg.info.EpgInfoViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction

/**
 * Model of the EPG-info overlay, shared by EpgFragment and the fragments it swaps in (they scope
 * it to their parent). It shows the programme and channel that the parent EpgInfoViewModel loads
 * and hands the programme chosen for the episode stripe to EpgFragment.
 */
class ChannelSelectionModel : ViewModel() {

    /** What the detail views show; loading until both the programme and its channel are known. */
    class EpgDetailData(
        val asset: EpgAsset,
        val channel: EpgChannel,
        val replayable: Boolean,
        val loading: Boolean,
    ) {
        val epg: EpgAsset get() = asset
        val isVisible: Boolean get() = !loading

        fun isAvailable(): Boolean = !loading
    }

    lateinit var infoViewModel: EpgInfoViewModel
        private set

    /** True while showEpisodes waits for the programme. */
    val spinnerVisibility = MutableLiveData<Any?>(false)

    /** The Pair of EpgAsset and EpgChannel to open in the episode stripe, or null. */
    val assetSelection = MutableLiveData<Any?>(null)

    private var episodesSubscription = Disposables.disposed()

    fun attach(parent: EpgInfoViewModel) {
        infoViewModel = parent
    }

    fun observeDetailData(): Observable<EpgDetailData> =
        Observable.combineLatest(
            infoViewModel.assetSubject,
            infoViewModel.channelSubject,
            BiFunction { asset: EpgAsset, channel: EpgChannel ->
                EpgDetailData(
                    asset,
                    channel,
                    EpgAssetUtils.isCatchupSupported(asset),
                    !asset.hasId() || !channel.hasAssetId(),
                )
            },
        )

    fun epgDetailStream(): Observable<EpgDetailData> = observeDetailData()

    /** Waits for the loaded programme and its channel, then selects them for the stripe. */
    fun showEpisodes() {
        episodesSubscription.dispose()
        spinnerVisibility.value = true
        episodesSubscription = observeDetailData()
            .filter { !it.loading }
            .firstElement()
            .subscribe { data ->
                spinnerVisibility.postValue(false)
                assetSelection.postValue(data.asset to data.channel)
            }
    }

    /** Drops a pending or made selection. */
    fun reset() {
        episodesSubscription.dispose()
        spinnerVisibility.value = false
        assetSelection.value = null
    }

    override fun onCleared() {
        super.onCleared()
        episodesSubscription.dispose()
    }
}
