/*
 * Shows a horizontal stripe of EPG items under a header image and title, fed by ObroBexViewModel
 * from one of three sources picked by the fragment arguments: an episode playlist, a PrineZoList
 * search result, or a single asset with its channel. onCreate reads the arguments and starts the
 * matching request. onViewCreated binds the view model's states stream to the image, title and
 * stripe, and combines a progress LiveData with an emptiness flag to switch the loading
 * placeholder, empty placeholder and stripe. The companion factories write the same argument keys
 * that onCreate reads, so keys and defaults must stay in step. As a PlayerController, pause()
 * opens the channel list menu through the nearest detail provider, while play() and the left D-pad
 * key call onBackPressed.
 */
package app.epg.episodes

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import menu.MenuNavState
import tv.torrovo.mobile.R
import app.epg12.EpgListKind
import app.ext.dpToPxSize
import app.ext.getDimensionPixelSize
import app.ext.getEnum
import app.ext.putEnum
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.ext.updateArguments
import app.image.ImageLoader
import app.image.effects.ImageRequest
import app.image.effects.createImageRequest
import app.image.target.ImageViewTarget
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.navigation2.NavFragment
import app.rx2.disposeFlowableOnDetach
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.PaddedScroller
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.search.epg.PrineZoList
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeView
import com.torrovo.navigation.menu.MenuNavArgs
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class EpgStripeFragment : BaseFragment(), PlayerController {

    private lateinit var epgStripeView: StripeView
    private val stripeAdapter: StripeAdapter = StripeAdapter()

    /**
     * Created on first access. onCreate touches it first and gives it only a weak reference to
     * this fragment, so the view model does not keep a destroyed fragment alive.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(ObroBexViewModel::class.java)
    }

    /**
     * Backing field for isPlaying, filled from the bg_playback argument in onCreate; pause() uses
     * it for both the translucent and infoMode flags.
     */
    private var bgPlayback: Boolean = false
    override var isPlaying : Boolean
        set(value) {
            bgPlayback = value
        }
        get() = bgPlayback

    // Looks for a detail provider host: this fragment, its target, its parents (and their targets), the activity, the host.
    private val navigator: DetailProvider? by lazy {
        // Resolved once and cached by lazy. When no host is found the value is null and pause()
        // returns without navigating.
        val providerHost = (this as? DetailProviderHost)
            ?: (targetFragment as? DetailProviderHost)
            ?: generateSequence(parentFragment) { it.parentFragment }
                .firstNotNullOfOrNull {
                    (it as? DetailProviderHost) ?: (it.targetFragment as? DetailProviderHost)
                }
            ?: (activity as? DetailProviderHost)
            ?: (host as? DetailProviderHost)
        providerHost?.detailProvider
    }

    /**
     * Backing field for streamType, read from content_type in onCreate and passed on as
     * epgContentType in pause().
     */
    private var contentType = EpgListKind.Ordinary
    override var streamType : EpgListKind
        set(value) {
            contentType = value
        }
        get() = contentType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These literal keys match BG_PLAYBACK and CONTENT_TYPE written by the factories; a
        // missing argument falls back to false and Ordinary.
        isPlaying = arguments?.getBoolean("bg_playback", false) ?: false
        streamType = arguments?.getEnum<EpgListKind>("content_type") ?: EpgListKind.Ordinary
        viewModel.view = WeakReference(this)
        // A missing data key yields DATA_EPG, and any value other than the playlist or search
        // marker also takes the asset branch, so each creation issues exactly one request.
        val data = arguments?.getString(DATA, DATA_EPG)
        val entryPoint = arguments?.getParcelable<PlaybackEntryPoint>(ENTRY_POINT) ?: PlaybackEntryPoint.Epg.Episodes

        if (data == DATA_PLAYLIST) {
            // Missing parcelables are replaced by empty values instead of skipping the request, so
            // the view model always gets a non-null source.
            val playlist = arguments?.getParcelable<EpgEpisodePlaylist>(PLAYLIST) ?: EpgEpisodePlaylist.getEmpty()
            viewModel.requestPlaylist(entryPoint, playlist)
        } else if (data == DATA_SEARCH_LIST) {
            val prineZoList = arguments?.getParcelable<PrineZoList>(SEARCH_LIST) ?: PrineZoList.EMPTY
            viewModel.requestSearch(entryPoint, prineZoList)
        } else {
            val epgAsset = arguments?.getParcelable<EpgAsset?>(EPG_ASSET) ?: EpgAsset.empty()
            val epgChannel = arguments?.getParcelable<EpgChannel?>(EPG_CHANNEL) ?: EpgChannel.empty
            viewModel.requestAsset(entryPoint, epgAsset, epgChannel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.content_epg_cast, container, false)

    /**
     * The view model sees the key first; the base class handles it only when the view model does
     * not consume it.
     */
    override fun onPostKeyEvent(event: KeyEvent): Boolean {
        return viewModel.onKeyEvent(event) || super.onPostKeyEvent(event)
    }

    /**
     * Example: with isPlaying true the menu is requested translucent and in info mode; with false
     * both flags are off. forceEpg is always false here.
     */
    override fun pause() {
        val navigator = this.navigator ?: return
        val navArgs = MenuNavArgs.ChannelList(
            translucent = (isPlaying == true),
            infoMode = (isPlaying == true),
            forceEpg = false,
            epgContentType = streamType
        )
        val navCommand = MenuNavState(navArgs)
        navigator.navigate(navCommand)
        // Called after navigate, so the refresh comes after the new command has been issued.
        updateNavigationStateRemoteConfig()
    }

    private fun updateNavigationStateRemoteConfig() {
        // Uses the same lookup order as navigator but for NavFragment, and is not cached: it runs
        // again on every call. With no match nothing is updated.
        val navFragment = (this as? NavFragment)
            ?: (targetFragment as? NavFragment)
            ?: generateSequence(parentFragment) { it.parentFragment }
                .firstNotNullOfOrNull {
                    (it as? NavFragment) ?: (it.targetFragment as? NavFragment)
                }
            ?: (activity as? NavFragment)
            ?: (host as? NavFragment)
        navFragment?.updateNavigationState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val posterImageView = view.findViewById<ImageView>(R.id.emptyView)
        // One request object serves the whole view lifetime and is reused by every bindImage call,
        // which lets bindImage cancel the previous load on it.
        val imageRequest = createImageRequest(ImageViewTarget(posterImageView, true), 4.dpToPxSize())
        val epgTitleView = view.findViewById<TextView>(R.id.menuButton)
        val placeholderView = view.findViewById<View>(R.id.focusHolder)
        // The adapter is attached before the states subscription below, so bindStripeState always
        // finds it set.
        epgStripeView = view.findViewById<StripeView>(R.id.playButton).apply {
            scrollStrategy =
                PaddedScroller(1, getDimensionPixelSize(R.dimen.stripe_padding), false)
            orientation = FocusDirection.HorizontalDirection.DEFAULT
            adapter = stripeAdapter
        }
        // Each emitted state rebinds the header image, title and stripe together.
        viewModel.states
            .observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view) {
                bindImage(imageRequest, it.icon)
                bindTitle(epgTitleView, it.title)
                bindStripeState(it.items)
            }
        val epgLoadingPlaceholderView = view.findViewById<View>(R.id.posterImage)
        // One-second timer that reveals the loading placeholder. If progress ends first, the
        // combine below disposes it, so a quick load never shows the placeholder.
        val handler = Completable.timer(1, TimeUnit.SECONDS, Schedulers.immediate)
            .disposeFlowableOnDetach(view) {
                epgLoadingPlaceholderView.setVisibleOrGone(true)
            }

        // Wraps the progress LiveData in an Observable: nulls are dropped, the observer is removed
        // when the subscription is cancelled, and repeated equal values are filtered out.
        val progressState = viewModel.state
        val loading = Observable.create<Boolean> { emitter ->
            val observer = Observer<Boolean> { value ->
                if (value != null) {
                    emitter.onNext(value)
                }
            }
            progressState.observeForever(observer)
            emitter.setCancellable { progressState.removeObserver(observer) }
        }
            .subscribeOn(Schedulers.immediate)
            .unsubscribeOn(Schedulers.immediate)
            .distinctUntilChanged()

        // Starts with true so combineLatest can emit as soon as progress arrives, before the first
        // state. After that it tracks whether the state's item list is empty.
        val emptyFlagObservable = Observable.just(true)
            .concatWith(viewModel.states.map { it.items.second.isEmpty() })
            .distinctUntilChanged()

        // Example: progress true and empty true within the first second leave both placeholders
        // hidden and the stripe invisible. Progress false with an empty list disposes the timer,
        // hides the loading placeholder, shows the empty placeholder and makes the stripe visible.
        Observable.combineLatest(loading, emptyFlagObservable, BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> { showProgress, isEmpty ->
            showProgress to isEmpty
        })
            .observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view) { (showProgress, isEmpty) ->
                if (!showProgress) {
                    handler.dispose()
                }
                // Once the timer handle is disposed, a later return of progress shows the loading
                // placeholder at once instead of after another second.
                epgLoadingPlaceholderView.setVisibleOrGone(handler.isDisposed && showProgress)
                placeholderView.setVisibleOrGone(!showProgress && isEmpty)
                epgStripeView.setVisibleOrInvisible(!showProgress)
                // Focus is tried again here because the stripe may only just have become visible.
                requestStripeFocus()
            }
    }

    private fun bindImage(
        imageRequest: ImageRequest,
        image: CompositeImageRef?,
    ) {
        // Cancelling first stops an older, slower load from landing on the shared request after
        // the new one. A null icon loads CompositeImageRef.EMPTY instead.
        ImageLoader.cancel(imageRequest)
        ImageLoader.createCompositeRequest(image ?: CompositeImageRef.EMPTY)
            .scale(ScaleMode.CenterInside)
            .placeholder(R.drawable.icon_pause)
            .scale(ScaleMode.CenterCrop)
            .into(imageRequest)
    }

    private fun bindTitle(
        epgTitleView: TextView,
        title: String,
    ) {
        epgTitleView.text = title
    }

    private fun bindStripeState(
        epgState: Pair<Int, List<Any>>
    ) {
        // first is the index to select, second the items. For example, (2, [a, b, c]) shows three
        // items with c selected.
        val (selectedPosition, items) = epgState

        // Items are replaced before selecting, so the index refers to the new list.
        stripeAdapter.replaceItems(items, false, false)

        epgStripeView.selectItem(selectedPosition, false)

        requestStripeFocus()
    }

    private fun requestStripeFocus()
    {
        // Focus is taken only while this fragment is activated and the stripe is visible, so a
        // hidden or inactive stripe does not take focus.
        if (isActivated() && epgStripeView.isVisible) {
            epgStripeView.requestFocus()
        }
    }

    /**
     * Takes stripe focus again each time the fragment becomes active.
     */
    override fun onActive() {
        super.onActive()
        requestStripeFocus()
    }

    /**
     * Here play() closes this screen through onBackPressed.
     */
    override fun play() {
        onBackPressed()
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Auto-repeated presses are passed on untouched, so holding left triggers play() only
        // once.
        if (event.repeatCount > 0) {
            return super.onKeyEvent(event)
        }

        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT ->
            {
                play()
                return true
            }
        }
        return super.onKeyEvent(event)
    }

    companion object {
        /**
         * DATA_PLAYLIST and DATA_SEARCH_LIST share their strings with the PLAYLIST and SEARCH_LIST
         * keys, but they are values stored under DATA, not keys.
         */
        private const val DATA = "data"
        private const val DATA_PLAYLIST = "playlist"
        private const val PLAYLIST = "playlist"
        private const val DATA_EPG = "epg"

        private const val EPG_ASSET = "epg_asset"
        private const val EPG_CHANNEL = "epg_channel"
        private const val ENTRY_POINT = "entry_point"
        private const val BG_PLAYBACK = "bg_playback"
        private const val CONTENT_TYPE = "content_type"

        private const val DATA_SEARCH_LIST = "search_list"
        private const val SEARCH_LIST = "search_list"

        fun newInstanceForPlaylist(
            entryPoint: PlaybackEntryPoint,
            playlist: EpgEpisodePlaylist,
            bgPlayback: Boolean,
            epgContentType: EpgListKind
        ): EpgStripeFragment {
            return EpgStripeFragment().updateArguments {
                putParcelable(ENTRY_POINT, entryPoint)
                putString(DATA, DATA_PLAYLIST)
                putParcelable(PLAYLIST, playlist)
                putBoolean(BG_PLAYBACK, bgPlayback)
                putEnum(CONTENT_TYPE, epgContentType)
            }
        }

        /** The companion under the name callers use. */
        val factory get() = this

        /**
         * Same as newInstanceForPlaylist with renamed parameters.
         */
        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            playlist: EpgEpisodePlaylist,
            backgroundPlayback: Boolean,
            contentType: EpgListKind
        ): EpgStripeFragment = newInstanceForPlaylist(entryPoint, playlist, backgroundPlayback, contentType)

        /**
         * Stores the DATA_EPG marker explicitly, though onCreate would fall back to it anyway. The
         * entryPoint default matches the one onCreate uses when the argument is missing.
         */
        fun newInstanceForAsset(
            entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Epg.Episodes,
            epgAsset: EpgAsset,
            epgChannel: EpgChannel,
            bgPlayback: Boolean = false,
            epgContentType: EpgListKind
        ): EpgStripeFragment {
            return EpgStripeFragment().updateArguments {
                putString(DATA, DATA_EPG)
                putParcelable(EPG_ASSET, epgAsset)
                putParcelable(EPG_CHANNEL, epgChannel)
                putParcelable(ENTRY_POINT, entryPoint)
                putBoolean(BG_PLAYBACK, bgPlayback)
                putEnum(CONTENT_TYPE, epgContentType)
            }
        }
    }
}
