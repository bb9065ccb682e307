/*
 * Shows details for a single episode and sends playback and related-asset navigation on to other
 * fragments. newInstance packs the episode, pin code, entry point and flags into arguments.
 * onCreate reads them back and registers this view with the DetailsPresenter. Once active, the
 * fragment asks the presenter to play the episode, and the presenter answers through the
 * EpisodeView callbacks. Those callbacks open the series player, show related assets, toast a
 * message or move focus, and subscriptions are disposed when the fragment goes inactive.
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
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.Series
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.vod.SeriesViewHolder
import com.selnolix.v2.views.DetailsView
import toast.ToastPresenter
import java.lang.ref.WeakReference

class EpisodeDetailsFragment : BaseMovieFragment<DetailsPresenter>(), DetailsPresenter.EpisodeView {

    companion object {

        fun newInstance(episode: Episode,
                        pinCode: String?,
                        entryPoint: PlaybackEntryPoint,
                        showService: Boolean = false,
                        play: Boolean = false,
                        playPosition: Long = -1): EpisodeDetailsFragment {
            // The episode and pinCode keys must match the ones read back in onCreate; playPosition
            // defaults to -1 when the caller gives none.
            return EpisodeDetailsFragment().updateArguments {
                putParcelable("episode", episode)
                putString("pinCode", pinCode)
                putBoolean("show_service", showService)
                putParcelable("entry_point", entryPoint)
                putBoolean("play", play)
                putLong("play_position", playPosition)
            }
        }
    }

    private lateinit var episode: Episode
    private var pinCode: String? = null

    override fun createDetailsFactory(): DetailsView.ViewHolderFactory = DetailsConfigHolder

    override val viewModelClass = DetailsPresenter::class.java

    /// life-cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to Episode.Null, so the lateinit field is always assigned
        // after onCreate.
        episode = arguments?.getParcelable("episode") ?: Episode.Null
        pinCode = arguments?.getString("pinCode")
        serviceTag = episode.serviceTag

        // The weak reference lets the presenter call back into this view without keeping a
        // destroyed fragment alive.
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
        showToast(message, ToastPresenter.ToastLength.Short)
    }

    override fun onActive() {
        super.onActive()

        // getAndSet(false) consumes the play request, so true is passed at most once and later
        // activations pass false.
        viewModel.playEpisode(episode, pinCode, entryPoint, playRequested.getAndSet(false), playPosition)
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
            // Matches by action id rather than by identity. An unknown id falls back to the first
            // action: with ids [a, b, c], target b gives 1 and target d gives 0. An empty list
            // leaves focus as it was.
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
