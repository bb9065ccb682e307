/*
 * Builds the favourites section as up to two stripe rows, one of favourite channels each paired
 * with its live programme and one of favourite VOD assets, and feeds them to the section's
 * streams. The init subscription loads once at start and again on each emission of the favourite
 * channels. switchMapSingle drops an unfinished load when a new one starts. Results arrive on the
 * main thread, where the initial item, the rows and the loading flag are set. onCleared disposes
 * that subscription.
 */
package app.details2

import app.epg.EpgManager
import app.epg.ui3.EpgStripeItem
import app.epg12.EpgListKind
import app.epg12.ProgramStatus
import app.ext.getString3
import app.items.vod.VodPosterItem
import app.items2.EpgItem
import app.menu.section.SectionViewModel
import app.playback13.PlaybackNavHolder
import app.resources.StringResources
import app.rx2.NullableValue
import app.rx2.NullableValues
import app.stripe.row.StripeRow
import app.stripe7.StripeItemType
import app.vod.nav.VodItemScreenArgs
import app.vod7.VodManager
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.VodAsset
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.torrovo.navigation.asset.VodItemNavArgs
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import handler.scheduler.AppSchedulers
import vod.imageref.imageRef

/**
 * The favourites section: a row of favourite channels with their live programmes and a row of
 * favourite VOD assets. It reloads whenever the favourite channels change.
 */
class FavoritesViewModel : SectionViewModel() {

    /**
     * Holds the latest built rows; a failed load shows here as an empty list, because init turns
     * loadRows errors into one.
     */
    private val rowsSubject = BehaviorSubject.create<List<StripeItem>>()
    /**
     * Starts true; the first delivered result sets it to false, and nothing sets it back to true.
     */
    private val loading = BehaviorSubject.createDefault(true)
    private val subscription: Disposable

    init {
        // Starts with a load and reloads on every change of the favourite channels.
        subscription = Observable.just(Unit)
            .mergeWith((EpgManager.getFavoriteChannels() as Observable<*>).map { Unit })
            .switchMapSingle { loadRows().onErrorReturnItem(emptyList()) }
            .observeOn(AppSchedulers.main())
            .subscribe { rows ->
                if (rows.isNotEmpty()) setInitialItem(findInitialItem(rows))
                rowsSubject.onNext(rows)
                loading.onNext(false)
            }
    }

    override fun getContentStream(): Observable<Boolean> = loading

    /**
     * True only once loading has ended and the rows are empty; rows start as an empty list so
     * combineLatest emits at once. Example: (true, []) gives false, and a finished load with no
     * favourites, (false, []), gives true.
     */
    override fun getLoadingStream(): Observable<Boolean> =
        Observable.combineLatest(loading, rowsSubject.startWith(emptyList<StripeItem>()),
            BiFunction { isLoading: Boolean, rows: List<StripeItem> -> !isLoading && rows.isEmpty() })

    /**
     * An empty list maps to an empty NullableValue and any other list to a filled one.
     */
    override fun getPlaceholderStream(): Observable<NullableValue<List<StripeItem>>> =
        rowsSubject.map { rows -> if (rows.isEmpty()) NullableValue<List<StripeItem>>() else NullableValues.of(rows) }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadRows(): Single<List<StripeItem>> {
        // zip runs both fetches together; if either fails the whole Single fails, and init then
        // shows empty rows.
        val channels = (EpgManager.fetchFavoriteChannels(false) as Observable<EpgChannel>).toList()
        val assets = (VodManager.fetchMixedFavorites() as Observable<VodAsset>).toList()
        // row returns null for an empty list, so with no favourite channels only the VOD row is
        // left, and with neither the result is empty.
        return Single.zip(channels.flatMap(::withLivePrograms), assets,
            BiFunction { channelItems: List<StripeItem>, vodAssets: List<VodAsset> ->
                listOfNotNull(
                    row(getString3(StringResources.epgChannels), channelItems),
                    row(getString3(StringResources.favoritesTitle), vodAssets.map(::vodItem)),
                )
            })
    }

    /** Pairs each channel with its live programme, or an empty one when none is known. */
    @Suppress("UNCHECKED_CAST")
    private fun withLivePrograms(channels: List<EpgChannel>): Single<List<StripeItem>> =
        (EpgManager.fetchLiveEpgByIds(channels.map { it.id }) as Observable<EpgAsset>)
            .toList()
            .onErrorReturnItem(emptyList())
            .map { live ->
                val byChannel = live.associateBy { it.channelId }
                // Channels keep their order, and one without a live programme gets an empty
                // EpgAsset; when two live assets share a channelId, associateBy keeps the last.
                channels.map { channel -> channelItem(channel, byChannel[channel.id] ?: EpgAsset()) }
            }

    private fun channelItem(channel: EpgChannel, asset: EpgAsset): StripeItem =
        EpgStripeItem(StripeItemType.BannerType.instance, PlaybackEntryPoint.Favorites.Epg, channel, asset, -1, ProgramStatus.Live).apply {
            // Clicking opens live playback of this channel in the favourites list; returning true
            // marks the click as handled.
            addClickFilter { _, _ ->
                val args = PlaybackNavArgs.Epg.Live(entryPoint, channel.id, contentType = EpgListKind.Favorites)
                listenerRef.get()?.navigate(PlaybackNavHolder(args))
                true
            }
        }

    private fun vodItem(asset: VodAsset): StripeItem {
        val entryPoint = PlaybackEntryPoint.Favorites.Vod(asset.serviceTag)
        return VodPosterItem(StripeItemType.TileType.instance, asset, VodItemScreenArgs(VodItemNavArgs(asset.id, "", entryPoint)))
    }

    private fun row(title: String, items: List<StripeItem>): StripeItem? {
        if (items.isEmpty()) return null
        val adapter = StripeAdapter().apply { replaceItems(items) }
        // The first item's factory serves as the item adapter for the whole row.
        return object : StripeRow(title = title, adapter = adapter, itemAdapter = items.first().factory) {
            override fun onItemSelected(view: StripeView, stripeItem: StripeItem, position: Int) {
                // Unfocused selections count only for the initial item, so it shows before the
                // user moves focus.
                if (!view.hasFocus() && !isInitialItem(stripeItem)) return
                onSelectionChanged()
                // Focus size goes out only while the stripe has focus, so the unfocused initial
                // item updates selection and background but not focus.
                if (view.hasFocus()) focusSubject.onNext(NullableValues.of(stripeItem.getSelectableSize(view, false)))
                select(stripeItem)
            }
        }
    }

    private fun select(item: StripeItem) {
        // Each known item kind publishes its selection and a background keyed by its id; any other
        // item clears the selection and sends an empty id with no image.
        when (item) {
            is EpgStripeItem -> {
                selectionSubject.onNext(NullableValues.of(EpgItem(item.channel, item.asset, item.status, item.offset)))
                backgroundSubject.onNext(item.channel.id to CompositeImageRef.createFromUrl(item.channel.background ?: "", item.channel.imageUrl))
            }
            is VodPosterItem -> {
                selectionSubject.onNext(NullableValues.of(item.asset))
                backgroundSubject.onNext(item.asset.id to item.asset.imageRef())
            }
            else -> {
                selectionSubject.onNext(NullableValue())
                backgroundSubject.onNext("" to null)
            }
        }
    }
}
