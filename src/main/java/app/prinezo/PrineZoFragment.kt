/*
 * Shows the details of one EPG search result (channel thumbnail and name, a large background
 * image, a details panel and its ratings) above a vertical list of actions taken from
 * EpisodesViewModel. newInstance stores the list and entry point as arguments, and onCreate passes
 * them to the view model. The view model then holds this fragment as its EpisodesView through a
 * weak reference. A click on an action is forwarded to the view model, and the results come back
 * through showEpisodes, showError or showPlayback. showEpisodes hands the playlist to the nearest
 * EpisodePlaybackListener found by walking outward from this fragment.
 */
package app.prinezo

import tv.torrovo.mobile.R
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.epg.search.PrineZoViewHolder
import app.ext.dpToPx
import app.ext.dpToPxSize
import app.ext.findActivityComponent
import app.ext.getApp
import app.ext.getResString
import app.ext.updateArguments
import app.image.ImageLoader
import app.image.target.ViewDrawableTarget
import app.navigation.Enableable
import app.navigation.ViewHolderFactory
import navigation.NavHolder
import app.transform.RoundedCornersTransform
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.common.Rating
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.search.epg.PrineZoList
import com.selnolix.v2.navigation.list.ItemListView
import com.selnolix.v2.views.DetailsView
import com.selnolix.widgets.ConstraintUtilsLayout
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import java.lang.ref.WeakReference
import com.selnolix.widget.RatingView
import app.rx2.disposeOnDetach
import toast.ToastPresenter
import transition.DrawableTransitionFactory
import transition.ViewPropertyTransitionFactory
import ui.list.ItemViewHolder
import ui.menu.MenuItem

class PrineZoFragment : BaseFragment(), ItemListView.OnItemClickListener, EpisodesViewModel.EpisodesView {

    private lateinit var actionsView: ItemListView
    private val presenter: EpisodesViewModel by lazy { ViewModelProvider(this)[EpisodesViewModel::class.java] }
    /**
     * Holds the index of the action that was focused at the last click, so focus can return to it
     * when the fragment becomes active again; it starts at the first action.
     */
    private var focusedIndex: Int = 0

    private val store: ToastPresenter by lazy { ToastPresenter(getApp()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reference is weak so the view model, which can outlive this fragment, does not keep
        // a destroyed fragment in memory.
        presenter.viewRef = WeakReference(this)
        // If the arguments are missing, an empty list and the EPG-list search entry point are
        // used, so the screen still starts without newInstance.
        presenter.setSearchContext(
            arguments?.getParcelable(ARG_SEARCH_LIST) ?: PrineZoList.empty(),
            arguments?.getParcelable(ARG_ENTRY_POINT) ?: PlaybackEntryPoint.Search.EpgList
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_epg_program_info, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        rootView.findViewById<ConstraintUtilsLayout>(R.id.overlayView).run {
            // Leaving the screen to the left navigates back
            onFocusSearchListener = { focused, direction ->
                FocusFinder.getInstance().findNextFocus(this, focused, direction).also { result ->
                    if (result == null && direction == View.FOCUS_LEFT) {
                        // Back navigation is posted rather than run inside the focus search, so it
                        // happens after the search returns its null result.
                        rootView.post {
                            navigateBack()
                        }
                    }
                }
            }
        }
        val prineZoList = presenter.searchList
        ImageLoader.createCompositeRequest(prineZoList.channelThumbnailRef)
            .setScaleTypeForAll(ScaleMode.CenterInside)
            .addTransformation(RoundedCornersTransform(dpToPx(4)))
            .intoView(rootView.findViewById<ImageView>(R.id.subtitleText))
        rootView.findViewById<TextView>(R.id.channelLogo).text = prineZoList.channelName

        // The large thumbnail fades in over a black ColorDrawable; 200 ms is passed to the
        // view-property transition and 1000 ms to the drawable transition.
        val backgroundTarget = DrawableTransitionFactory.build(
            ViewPropertyTransitionFactory.build(ViewDrawableTarget(rootView.findViewById<View>(R.id.tabLayout)), 200L),
            ColorDrawable(Color.BLACK),
            1000L
        )
        ImageLoader.createCompositeRequest(prineZoList.thumbnailBigRef)
            .setScaleTypeForAll(ScaleMode.CenterCrop)
            .intoTarget(backgroundTarget)

        rootView.findViewById<DetailsView>(R.id.errorView).run {
            setFactory(DetailViewHolder)
            item = prineZoList
        }

        rootView.findViewById<ItemListView>(R.id.rowContainer).run {
            setFactory(ActionItemViewFactory)
            addItemDecoration(ItemSpacingDecoration)
            setOnItemClickListener(this@PrineZoFragment)
            // Each action is wrapped in a SearchActionItem so onItemClick can get the action back
            // from the clicked item.
            setItems(presenter.actions.map { SearchActionItem(it) })
            // onItemClick and the focus callback below read this lateinit field, so neither may
            // run before this assignment.
            actionsView = this
        }
        // Each time the fragment becomes active, focus moves to the action list at the saved
        // index; the subscription is disposed when the root view detaches.
        activeObservable
            .filter { it }
            .observeOn(Schedulers.main())
            .disposeOnDetach(rootView) {
                actionsView.run {
                    requestFocus()
                    setFocusedIndex(this@PrineZoFragment.focusedIndex)
                }
            }
        val ratingsContainer = rootView.findViewById<LinearLayout>(R.id.scrollArea)
        // Entries that are not Rating instances, nulls included, are skipped; one RatingView is
        // appended per rating, in list order.
        prineZoList.ratings.filterIsInstance<Rating>().forEach { rating: Rating ->
            ratingsContainer.addView(RatingView.create(getApp(), null).apply { setRating(rating) })
        }
    }

    override fun showEpisodes(playlist: EpgEpisodePlaylist, entryPoint: PlaybackEntryPoint) {
        findEpisodePlaybackListener().onPlaybackRequested(playlist, entryPoint)
    }

    /**
     * A CloudException shows its own result text, and any other error shows the generic try-again
     * string; the !! throws if that text is null.
     */
    override fun showError(throwable: Throwable) {
        store.showMessage(
            (if (throwable is CloudException) {
                throwable.result
            } else {
                getResString(R.string.res_VOD_player_tryAgain_text)
            })!!,
            ToastPresenter.ToastLength.Long
        )
    }

    override fun showPlayback(directions: NavHolder) {
        findActivityComponent(context)?.navigate(directions)
    }

    override fun onItemClick(item: Enableable) {
        // The index is saved before the action runs, so it is restored when the screen becomes
        // active again. It is saved even for items that are not SearchActionItems, which then
        // return without reaching the view model.
        focusedIndex = actionsView.focusedIndex
        presenter.onAction((item as? SearchActionItem)?.action ?: return)
    }

    /**
     * Candidates are checked from the inside out and the first match wins: this fragment, then its
     * target, then each parent or that parent's target, then the activity, then the host. An
     * exception is thrown if none of them implements the listener.
     */
    private fun findEpisodePlaybackListener(): EpisodePlaybackListener {
        // This fragment
        return this as? EpisodePlaybackListener
        // Target fragment
            ?: targetFragment as? EpisodePlaybackListener
        // Parent fragments and their target fragments
            ?: generateSequence(parentFragment) { it.parentFragment }
                .mapNotNull { fragment ->
                    fragment as? EpisodePlaybackListener
                        ?: fragment.targetFragment as? EpisodePlaybackListener
                }
                .firstOrNull()
        // Container activity
            ?: activity as? EpisodePlaybackListener
        // Host
            ?: host as? EpisodePlaybackListener
            ?: throw Exception("Can't find ${EpisodePlaybackListener::class.java.name} for ${javaClass.name} class")
    }

    /**
     * Makes the details panel render a PrineZoList with PrineZoViewHolder.
     */
    private object DetailViewHolder : DetailsView.MapViewHolderFactory(
        mapOf(
            PrineZoList::class.java to PrineZoViewHolder::class.java,
        )
    )

    protected object ActionItemViewFactory : ViewHolderFactory {
        override fun createViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(parent, R.layout.item_menu_action)
        }
    }

    /**
     * Puts 6 dp above every action, the first one included, and leaves the other sides at zero.
     */
    private object ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.top = 6.dpToPxSize()
        }
    }

    /**
     * Keeps the action itself and passes its title and icon resource on to MenuItem.
     */
    class SearchActionItem(val action: EpisodesViewModel.EpisodesAction) : MenuItem(
        action.title,
        action.iconResId,
        true
    )

    interface EpisodePlaybackListener {

        fun onPlaybackRequested(playlistInfo: EpgEpisodePlaylist, entryPoint: PlaybackEntryPoint)

    }

    companion object {
        private const val ARG_SEARCH_LIST = "search_list"
        private const val ARG_ENTRY_POINT = "entry_point"

        /**
         * The two keys written here are the ones onCreate reads back.
         */
        fun newInstance(searchList: PrineZoList, entryPoint: PlaybackEntryPoint): PrineZoFragment {
            return PrineZoFragment().updateArguments {
                putParcelable(ARG_SEARCH_LIST, searchList)
                putParcelable(ARG_ENTRY_POINT, entryPoint)
            }
        }
    }

}
