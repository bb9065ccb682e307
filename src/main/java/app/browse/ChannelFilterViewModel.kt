/*
 * Drives a parental-control channel filter screen. loadParentalControlData pushes the current EPG
 * data into epgDataSubject, and groupHeaders and stripeItems are rebuilt from it and cached for
 * late subscribers. Filters are grouped by channel group, and each header carries the flat index
 * of its group's first filter, which keeps group and filter selections aligned in selectionState.
 * Tapping a filter sends a toggle request; on success the item, the enabled count and the shared
 * filter object are updated and handed back to mainViewModel. mainViewModel and view must be
 * assigned before data is loaded or any item is tapped.
 */
package app.browse

import androidx.lifecycle.ViewModel
import android.content.Context
import app.parentalcontrol.ParentalControlRequests
import app.parentalcontrol2.ParentalControlViewModel
import app.stripe2.IconItem
import app.stripe2.ImageTextItem
import app.stripe2.StripeItemType
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlEpgData
import com.selnolix.model.parental_control.EpgChannelFilter
import com.selnolix.views.stripe.StripeItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelFilterViewModel : ViewModel() {

    lateinit var mainViewModel: ParentalControlViewModel
    /**
     * Held weakly, so errors are dropped once the listener has been collected.
     */
    lateinit var view: WeakReference<ErrorListener>

    interface ErrorListener {
        fun onError(error: Throwable)
    }

    data class SelectionState(
        val groupIndex: Int = 0,
        val filterIndex: Int = 0,
    ) {
        val selectedGroupIndex: Int get() = groupIndex
        val selectedFilterIndex: Int get() = filterIndex
    }

    /**
     * Starts at group 0, filter 0; selectFilter and selectGroup read its current value and emit a
     * modified copy.
     */
    private val selectionSubject = BehaviorSubject.createDefault(SelectionState())
    val selectionState: Observable<SelectionState> get() = selectionSubject

    private val enabledCountSubject = BehaviorSubject.createDefault(0)
    /**
     * Emits only on change, e.g. counts 3, 3, 2 reach subscribers as 3, 2.
     */
    val distinctEnabledCount: Observable<Int> = enabledCountSubject.distinctUntilChanged()

    /**
     * Holds the protectedCode of the last loaded data, which is passed with every toggle request.
     */
    private val titleSubject = BehaviorSubject.create<String>()
    private val epgDataSubject = BehaviorSubject.create<ParentalControlEpgData>()

    private var disposable: Disposable = Disposables.disposed()
    private val requests = CompositeDisposable()

    /**
     * replay(1).autoConnect() subscribes upstream on the first subscriber and gives later
     * subscribers the latest list.
     */
    val groupHeaders: Observable<List<GroupHeaderItem>> =
        epgDataSubject
            .map { buildGroupHeaders(it) }
            .replay(1)
            .autoConnect()

    val stripeItems: Observable<List<StripeItem>>
    init {
        // Because the stream is shared, the count below is pushed once per data emission rather
        // than once per subscriber.
        stripeItems = epgDataSubject
            .map { buildFilterItems(it) }
            .doOnNext { items ->
                // counts the filter items that are not checked
                val enabled = items.count { !it.checked }
                enabledCountSubject.onNext(enabled)
            }
            .replay(1)
            .autoConnect() as Observable<List<StripeItem>>
    }

    /**
     * When parental control is disabled, protected filters are left out. groupBy keeps groups in
     * first-appearance order, so each item's groupIndex matches its header's position in
     * groupHeaders.
     */
    private fun buildFilterItems(data: ParentalControlEpgData): List<FilterItem> {
        return data.filters.filterIsInstance<EpgChannelFilter>()
            .filterNot { !data.isEnabled && it.`protected` }
            .groupBy { it.channelGroup }
            .toList()
            .flatMapIndexed { groupIndex, (_, filters) ->
                filters.map { FilterItem(groupIndex, it) }
            }
    }

    /**
     * Uses the same filtering and grouping as buildFilterItems; startIndex is the running total of
     * earlier group sizes, e.g. groups of 3 and 2 filters get start indexes 0 and 3.
     */
    private fun buildGroupHeaders(data: ParentalControlEpgData): List<GroupHeaderItem> {
        val counter = AtomicInteger(0)
        return data.filters.filterIsInstance<EpgChannelFilter>()
            .filterNot { !data.isEnabled && it.`protected` }
            .groupBy { it.channelGroup }
            .map { (groupName, filters) ->
                GroupHeaderItem(
                    group = groupName,
                    startIndex = counter.getAndAdd(filters.size),
                    count = filters.size,
                )
            }
    }

    fun loadParentalControlData() {
        val pcData = mainViewModel.getCurrentData()
        // With no current data, the title falls back and the default EPG data is shown.
        titleSubject.onNext(pcData?.protectedCode ?: "")
        val epgData = pcData?.epg ?: ParentalControlEpgData.getDefault()
        epgDataSubject.onNext(epgData)
    }

    fun selectFilter(item: StripeItem, index: Int) {
        val filterItem = item as? FilterItem ?: return
        val current = selectionSubject.value ?: return
        // Reselecting the same position emits nothing; otherwise the group follows the tapped
        // item.
        if (current.selectedFilterIndex == index) return

        selectionSubject.onNext(current.copy(filterIndex = index, groupIndex = filterItem.groupIndex))
    }

    fun selectGroup(item: StripeItem, index: Int) {
        val headerItem = item as? GroupHeaderItem ?: return
        val current = selectionSubject.value ?: return
        // Switching group moves the filter selection to that group's first item.
        if (current.selectedGroupIndex == index) return

        selectionSubject.onNext(current.copy(groupIndex = index, filterIndex = headerItem.startIndex))
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
        // Disposing requests drops any toggle result still in flight.
        requests.dispose()
    }

    inner class FilterItem(
        val groupIndex: Int,
        private var filter: EpgChannelFilter,
    ) : ImageTextItem(
        StripeItemType.ImageType.INSTANCE,
        filter.name,
        filter.id,
        filter.thumbnail,
        filter.thumbnailFallback,
        null, null,
        filter.action == EpgChannelFilter.Action.Show,
        true,
    ) {
        private var request: Disposable = Disposables.disposed()

        /**
         * Returns true at once without changing the item; the visible toggle happens only when
         * ParentalControlRequests reports success.
         */
        override fun isAvailableIn(context: Context): Boolean {
            val newAction = filter.action.toggle()
            // Only the latest toggle request for this item stays subscribed, so an older result
            // can't flip the item after a newer tap.
            request.dispose()
            requests.remove(request)
            request = ParentalControlRequests.instance
                .setEpgChannelFilterAction(titleSubject.value ?: "", filter.id, newAction.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleToggleSuccess(newAction) },
                    { error -> view.get()?.onError(error) }
                )
            requests.add(request)
            return true
        }

        private fun handleToggleSuccess(newAction: EpgChannelFilter.Action) {
            toggle()
            // The counter moves opposite to checked: a newly checked item leaves the unchecked
            // count, a newly unchecked one joins it.
            if (checked) CounterOps.decrement(enabledCountSubject) else CounterOps.increment(enabledCountSubject)
            // filter is the same object held in the loaded EPG data, so this change is what the
            // published data carries.
            filter.action = newAction

            // If mainViewModel has no current data, the reload mark still stands but nothing is
            // published.
            mainViewModel.markReloadPending()
            val pcData = mainViewModel.getCurrentData() ?: return
            pcData.epg = epgDataSubject.value ?: ParentalControlEpgData.getDefault()
            mainViewModel.publishData(pcData)
        }
    }

    /**
     * count is only rendered as text, e.g. 4 becomes "(4)".
     */
    class GroupHeaderItem(
        private val group: String,
        val startIndex: Int,
        count: Int,
    ) : IconItem(
        StripeItemType.IconType.INSTANCE,
        group,
        "($count)",
        null, true, true,
    )
}
