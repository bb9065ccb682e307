/*
 * Fragment that shows VOD details for Movie entries, and it must be built through create so that
 * callback is set before onCreate reads it. On creation it gives the view model a weak reference
 * to itself and the callback's service model, then starts the streams. Dismiss requests from the
 * view model go on to the callback.
 */
package vod

import android.os.Bundle
import com.selnolix.model.vod.Movie
import com.selnolix.v2.details.viewholders.vod.CompactMovieViewHolder
import com.selnolix.v2.views.DetailsView
import app.vod.detail.VodDetailFragment
import pellelix.VodServiceBase
import java.lang.ref.WeakReference

class VodDetailsFragment : VodDetailFragment<VodActionsViewModel>(), VodActionsViewModel.View {

	/**
	 * Only create assigns this field. Reading it earlier, in onCreate or dismiss, throws.
	 */
	private lateinit var callback: Callback

	override val infoViewFactory: DetailsView.ViewHolderFactory = MovieViewHolderFactory

	override val viewModelClass: Class<*> = VodActionsViewModel::class.java

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The view and controller model are both supplied before bindStreams is called.
		viewModel.setView(WeakReference(this))
		viewModel.setPelleLixControllerModel(callback.pelleLixControllerModel)
		viewModel.bindStreams()
	}

	override fun dismiss() {
		callback.dismiss()
	}

	interface Callback {
		fun dismiss()

		val pelleLixControllerModel: VodServiceBase
	}

	companion object {
		fun create(callback: Callback) = VodDetailsFragment().also { it.callback = callback }
	}

	/**
	 * Maps Movie to CompactMovieViewHolder and is exposed as infoViewFactory.
	 */
	private object MovieViewHolderFactory : DetailsView.MapViewHolderFactory(
			mapOf(Movie::class.java to CompactMovieViewHolder::class.java))
}
