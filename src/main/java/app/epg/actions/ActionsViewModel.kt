/*
 * Turns the detail data of the EPG entry selected in a ChannelSelectionModel into a stream of
 * action items. Each new detail value looks up the disabled action labels for its channel, then
 * merges the latest output of six item factories. It drops SharedItem.instance entries and
 * disabled labels, then sorts the rest by label position in keys. mainModel must be set before
 * items is first read, because the lazy block reads it on that first access.
 */
package app.epg.actions

import androidx.lifecycle.ViewModel
import app.epg.playback7.ArchiveEpgItem
import app.epg.playback7.EpgFavoriteAction
import app.epg.playback7.EpgLiveItem
import app.epg.playback7.ObroBexItem
import app.epg.playback7.EpgRecordItem
import app.epg.playback7.LiveEpgItem
import app.epg.ui2.ChannelSelectionModel
import app.ext.getStringArray3
import app.res.ids3.LayoutIds
import app.stripe.items2.ImageStripeItem
import app.stripe.items2.StripeItemType
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import io.reactivex.Observable
import service.actions.DisabledActionsService
import java.lang.ref.WeakReference

class ActionsViewModel : ViewModel() {

    interface PlaybackListener {
        /**
         * The result becomes the record item's click filter result, and true is taken as the click
         * being handled.
         */
        fun handlePlayback(
            entryPoint: PlaybackEntryPoint, asset: EpgAsset, channel: EpgChannel,
            isFromStart: Boolean
        ): Boolean
    }

    companion object {
        /**
         * Sets the display order: a label found at index 0 comes first, and a label missing from
         * keys gets -1, so it sorts ahead of every listed label.
         */
        private val keys = getStringArray3(LayoutIds.mainLayout)
        private val defaultSort = StripeItemType.Wide.instance

        @JvmStatic
        fun getKeys() = keys
        @JvmStatic
        fun getDefaultSort() = defaultSort
    }

    /**
     * Held weakly, so the view model does not keep the listener alive; once it is cleared, the
     * record click filter returns false.
     */
    var listener: WeakReference<PlaybackListener>? = null

    /**
     * Must be assigned before the first read of items, or the lazy block throws.
     */
    lateinit var mainModel: ChannelSelectionModel


    val items: Observable<List<ImageStripeItem>> by lazy {
        // switchMap drops the previous selection's inner stream, so its disabled list and item
        // states stop emitting once the selection changes.
        mainModel.observeDetailData().switchMap { epgDetails ->
            val listKind = mainModel.infoViewModel.displayType

            // An unavailable detail gives one empty list, and no factories are created for it.
            if (!epgDetails.isAvailable())
                return@switchMap Observable.just(emptyList<ImageStripeItem>())

            val channel = epgDetails.channel
            // Disabled actions depend on the channel's type name, id and asset type, and each
            // single result drives one combined stream.
            DisabledActionsService.INSTANCE.getDisabledActions(
                channel.type.name,
                channel.id,
                channel.assetType
            ).flatMapObservable { disabledItems ->

                val observables = arrayOf(
                    EpgFavoriteAction.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel
                    ),
                    ArchiveEpgItem.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel,
                        listKind
                    ),
                    EpgLiveItem.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel,
                        listKind
                    ),
                    LiveEpgItem.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel,
                        listKind
                    ),
                    ObroBexItem.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel,
                        listKind
                    ),
                    EpgRecordItem.FACTORY.create(
                        getDefaultSort(),
                        epgDetails.asset,
                        epgDetails.channel
                    )
                )

                // combineLatest emits only once all six factories have emitted, then rebuilds the
                // list on each later emission; with keys [a, b, c] and labels c, a the result is
                // a, c.
                Observable.combineLatest(observables) { itemsArray ->
                    val items = itemsArray
                        .filter { it != ImageStripeItem.SharedItem.instance }
                        .map { it as ImageStripeItem }
                        .filter { !disabledItems.contains(it.label) }
                        .toList()

                    // Clicking the record item hands playback over to the listener, if any
                    items
                        .find { it is EpgRecordItem }
                        ?.setClickFilter { _, _ ->
                            listener?.get()?.handlePlayback(
                                PlaybackEntryPoint.Epg.Info.Episodes,
                                epgDetails.asset,
                                epgDetails.channel,
                                mainModel.infoViewModel.isEmbeddedInView()
                            ) == true
                        }

                    // Items follow the order of their labels in keys
                    items.sortedBy { keys.indexOf(it.label) }
                }
            }
        }
    }
}
