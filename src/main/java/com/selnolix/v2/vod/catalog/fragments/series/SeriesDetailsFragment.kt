/*
 * Shows details for a whole series, wired the same way as the episode screen but driving the
 * presenter with a Series. The factory stores the series, pin code, entry point and flags as
 * arguments, which onCreate reads back. onCreate then hands the presenter a weak reference to this
 * view. On activation the fragment requests playSeries, and the presenter replies through the
 * EpisodeView callbacks to open the series player, list related assets, show a long toast or move
 * focus. Leaving the active state disposes the presenter's subscriptions.
 */
package com.selnolix.v2.vod.catalog.fragments.series

import android.os.Bundle
import app.actions.ActionsViewModel
import app.actions.BaseMovieFragment
import app.ext.replaceFragmentToBackStack
import app.ext.updateArguments
import app.items2.SeriesItem
import app.vod.episodes.SeriesDetailFragment
import app.vod.stripe2.VodDetailsFragment
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.trailer.Trailers
import com.selnolix.model.vod.Series
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.vod.SeriesViewHolder
import com.selnolix.v2.views.DetailsView
import toast.ToastPresenter
import java.lang.ref.WeakReference

class SeriesDetailsFragment : BaseMovieFragment<DetailsPresenter>(), DetailsPresenter.EpisodeView {

    companion object {

        fun newInstance(series: Series,
                        pinCode: String?,
                        entryPoint: PlaybackEntryPoint,
                        showService: Boolean = false,
                        play: Boolean = false,
                        playPosition: Long = -1): SeriesDetailsFragment {
            // The series and pinCode keys must match those read in onCreate; playPosition is -1
            // unless the caller supplies one.
            return SeriesDetailsFragment().updateArguments {
                putParcelable("series", series)
                putString("pinCode", pinCode)
                putBoolean("show_service", showService)
                putParcelable("entry_point", entryPoint)
                putBoolean("play", play)
                putLong("play_position", playPosition)
            }
        }
    }

    private lateinit var series: Series
    private var pinCode: String? = null

    override fun createDetailsFactory(): DetailsView.ViewHolderFactory = DetailsConfigHolder

    override val viewModelClass = DetailsPresenter::class.java

    /// life-cycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to Series.Null, so the lateinit field is set after
        // onCreate.
        series = arguments?.getParcelable("series") ?: Series.Null
        pinCode = arguments?.getString("pinCode")
        serviceTag = series.serviceTag

        // The presenter holds only a weak reference, so it cannot keep a destroyed fragment in
        // memory.
        viewModel.setViewRef(WeakReference(this))
    }

    /// DetailsPresenter
    override fun startPlayback(series: Series,
                               trailers: Trailers,
                               pinCode: String,
                               entryPoint: PlaybackEntryPoint) {
        replaceFragmentToBackStack(SeriesDetailFragment.newInstance(
                entryPoint,
                series,
                pinCode,
                trailers = trailers))
    }

    override fun showMessage(message: String) {
        showToast(message, ToastPresenter.ToastLength.Long)
    }

    override fun onActive() {
        super.onActive()

        // The play flag is reset atomically as it is read, so a requested autoplay fires on the
        // first activation only.
        viewModel.playSeries(series, pinCode, entryPoint, playRequested.getAndSet(false), playPosition)
    }

    override fun onInactive() {
        super.onInactive()

        viewModel.disposeSubscriptions()
    }

    override fun showRelated(parentAsset: VodAsset,
                             related: List<VodAsset>,
                             pinCode: String) {
        replaceFragmentToBackStack(VodDetailsFragment.newInstance(related, parentAsset, pinCode, isShowService()))
    }

    override fun focusItem(action: ActionsViewModel.ActionItem) {
        val actions = actionsView.items.mapNotNull { it as? BaseMovieFragment.ActionItem }
        if (actions.isNotEmpty()) {
            // The lookup compares action ids, and an id that is not found falls back to index 0:
            // with ids [x, y], target y gives 1 and target z gives 0. Nothing changes when there
            // are no action items.
            var index = actions.indexOfFirst { it.action.id == action.id }
            if (index < 0) {
                index = 0
            }

            actionsView.focusedIndex = index
        }
    }

    private object DetailsConfigHolder : DetailsView.MapViewHolderFactory(
            mapOf(SeriesItem::class.java to SeriesViewHolder::class.java))
}
