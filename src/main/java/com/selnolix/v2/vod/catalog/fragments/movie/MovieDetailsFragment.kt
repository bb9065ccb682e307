/*
 * Shows one movie's details screen, with the movie, an optional PIN and playback options passed in
 * as fragment arguments. The fragment registers itself with its MovieViewModel as a listener. It
 * asks the view model to load the movie each time it becomes active and stops it when it goes
 * inactive. The view model calls back to show messages, open related content or move focus in the
 * actions list. The details row is drawn by a factory that maps Movie to MovieViewHolder.
 */
package com.selnolix.v2.vod.catalog.fragments.movie

import android.os.Bundle
import app.actions.ActionsViewModel
import app.actions.BaseMovieFragment
import app.ext.replaceFragmentToBackStack
import app.ext.updateArguments
import app.vod.stripe2.VodDetailsFragment
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.Movie
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.vod.MovieViewHolder
import com.selnolix.v2.views.DetailsView
import toast.ToastPresenter
import java.lang.ref.WeakReference

class MovieDetailsFragment : BaseMovieFragment<MovieViewModel>(), MovieViewModel.Listener {

    private lateinit var movie: Movie

    private var pinCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to Movie.Null rather than failing.
        movie = arguments?.getParcelable("movie") ?: Movie.Null
        pinCode = arguments?.getString("pinCode")
        serviceTag = movie.serviceTag
        // Held weakly, so the view model does not keep this fragment alive.
        viewModel.setListener(WeakReference(this))
    }

    override val viewModelClass: Class<MovieViewModel>
        get() = MovieViewModel::class.java

    override fun createDetailsFactory(): DetailsView.ViewHolderFactory = Factory

    /**
     * Movie gets view type 0; any other item type shows no row.
     */
    private object Factory : DetailsView.MapViewHolderFactory(
        mapOf(Movie::class.java to MovieViewHolder::class.java)
    )

    override fun showMessage(message: String) {
        showToast(message, ToastPresenter.ToastLength.Long)
    }

    override fun onActive() {
        super.onActive()
        // getAndSet(false) consumes the play request, so only the first activation passes true and
        // later ones just reload.
        viewModel.loadMovie(movie, pinCode, entryPoint, playRequested.getAndSet(false), playPosition)
    }

    override fun onInactive() {
        super.onInactive()
        viewModel.stop()
    }

    override fun showRelated(asset: VodAsset, related: List<Movie>, pinCode: String) {
        replaceFragmentToBackStack(this, VodDetailsFragment.newInstance(related, asset, pinCode, isShowService()))
    }

    override fun focusItem(action: ActionsViewModel.ActionItem) {
        val items = actionsView.items.filterIsInstance<BaseMovieFragment.ActionItem>()
        if (items.isNotEmpty()) {
            // Focuses the action with the same id, or the first action when none matches; nothing
            // changes when there are no action items.
            actionsView.focusedIndex = (items.indexOfFirst {
                it.action.id == action.id
            }.takeIf { it >= 0 } ?: 0)
        }
    }

    companion object {
        fun newInstance(movie: Movie, pinCode: String?, entryPoint: PlaybackEntryPoint,
                        showService: Boolean = false, playRequested: Boolean = false, playPosition: Long = -1) : MovieDetailsFragment {
            // Only movie and pinCode are read back in onCreate here.
            return MovieDetailsFragment().updateArguments {
                putParcelable("movie", movie)
                putString("pinCode", pinCode)
                putBoolean("show_service", showService)
                putParcelable("entry_point", entryPoint)
                putBoolean("play", playRequested)
                putLong("play_position", playPosition)
            }
        }
    }
}
