/*
 * Shows the details of one programme guide entry: a thumbnail, an info panel, a row of rating
 * badges and a vertical stripe of action items. Detail data comes from the Host's
 * ChannelSelectionModel and is bound through bindEpgData, while action items come from
 * ActionsViewModel into the stripe adapter. The view model sends playback requests back through
 * handlePlayback, which forwards them to Host.startPlayback. A single timer subscription is shared
 * by onViewCreated, bindEpgData and onDestroyView, and its disposed state decides when the info
 * placeholder appears. onCreate must find a Host in the hierarchy, because creating the view model
 * needs one.
 */
package app.epg.actions

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import tv.torrovo.mobile.R
import app.epg.model.ObroBexInfo
import app.epg.ui2.ChannelSelectionModel
import app.epg.ui2.ChannelSelectionModel.EpgDetailData
import app.ext.appContext
import app.ext.getOtherKeys
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.image.ImageRequestBuilder
import image.crop.ScaleMode as ScaleType
import app.image.target.ImageViewTarget
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.navigation2.NavFragment
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.EnsureVisibleScroller
import app.target.ImageTarget
import app.target.tint.tinted
import com.selnolix.widget.RatingView
import com.selnolix.epg.widget.EpgInfoView
import com.selnolix.model.common.Rating
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.FocusDirection.VerticalDirection
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.disposables.Disposables
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Implements PlaybackListener so the actions view model can hand playback requests back to the
 * fragment, which then passes them on to the Host.
 */
class EpgDetailFragment : BaseFragment(), ActionsViewModel.PlaybackListener {
    companion object {
        fun create(): EpgDetailFragment {
            return EpgDetailFragment()
        }
    }

    /**
     * Must be reachable through findInHierarchy; it supplies the shared selection model and
     * performs the actual playback start.
     */
    interface Host {
        val mainModel: ChannelSelectionModel

        fun startPlayback(
            entryPoint: PlaybackEntryPoint,
            epgAsset: EpgAsset,
            epgChannel: EpgChannel,
            backgroundPlayback: Boolean
        )
    }

    private lateinit var epgThumbnailTarget: ImageTarget
    private lateinit var contentView: ViewGroup
    private lateinit var epgInfoView: EpgInfoView
    private lateinit var infoPlaceholderView: View
    private lateinit var actionsStripeView: StripeView
    private lateinit var epgThumbnailView: ImageView
    private lateinit var ratingsView: ViewGroup
    private val actionAdapter = StripeAdapter()
    /**
     * Starts out disposed, so the first dispose in onViewCreated does nothing. Later it holds the
     * one-second placeholder timer, whose disposed state bindEpgData reads.
     */
    private var subscription = Disposables.disposed()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_epg_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending placeholder timer so it cannot fire against a destroyed view.
        subscription.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.findViewById(R.id.progressBar)
        ratingsView = view.findViewById(R.id.scrollArea)
        infoPlaceholderView = view.findViewById(R.id.loadingView)
        // Drops any timer left from an earlier view before a new one is started.
        subscription.dispose()
        // Shows the info placeholder after a one-second delay
        subscription = Completable.timer(1L, TimeUnit.SECONDS, Schedulers.immediate)
            .subscribe { infoPlaceholderView.setVisibleOrGone(true) }
        epgInfoView = view.findViewById(R.id.thumbnailImage)
        epgThumbnailView = view.findViewById(R.id.closeButton)
        epgThumbnailTarget = tinted(
            ImageViewTarget(epgThumbnailView),
            0xff555555.toInt(),
            PorterDuff.Mode.MULTIPLY
        )
        actionsStripeView = view.findViewById(R.id.titleText)
        actionsStripeView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        actionsStripeView.setOrientation(VerticalDirection.DEFAULT)
        actionsStripeView.adapter = actionAdapter
        // Both streams use disposeSingleOnDetach on the root view, so their subscriptions are tied
        // to that view being attached.
        viewModel.mainModel.observeDetailData().observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view) { data: EpgDetailData -> bindEpgData(data) }
        viewModel.items.observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view) { items ->
                actionAdapter.setItems(items, true, true)
                // Focus is taken only while the fragment is activated, so item updates made in the
                // background do not steal focus; onActive takes focus on activation instead.
                if (this.isActivated()) {
                    actionsStripeView.requestFocus()
                }
            }
    }

    override fun onActive() {
        super.onActive()
        actionsStripeView.requestFocus()
    }

    private fun bindEpgData(data: EpgDetailData) {
        val asset = data.asset
        val channel = data.channel
        val replayable = data.replayable

        // Loading shows contentView and cancels the timer. For example, loading=true hides the
        // placeholder, and a later loading=false shows it at once because the timer is already
        // disposed. Non-loading data that arrives before the timer fires keeps the placeholder
        // hidden.
        contentView.setVisibleOrInvisible(data.loading)
        if (data.loading) {
            subscription.dispose()
        }
        infoPlaceholderView.setVisibleOrGone(subscription.isDisposed && !data.loading)

        val ref: CompositeImageRef
        if (replayable) {
            // Takes the first non-empty value of thumbnailBig, thumbnail and channel background,
            // or "" if all are empty. For example, an empty thumbnailBig with a set thumbnail uses
            // the thumbnail.
            var url = asset.thumbnailBig
            if (url.isNullOrEmpty()) url = asset.thumbnail
            if (url.isNullOrEmpty()) url = channel.background
            url = url ?: ""

            // The fallback URL follows the same first-non-empty chain over the fallback fields,
            // ending in "".
            var alternateUrl = asset.thumbnailBigFallback
            if (alternateUrl.isNullOrEmpty()) alternateUrl = asset.thumbnailFallback
            if (alternateUrl.isNullOrEmpty()) alternateUrl = channel.thumbnailFallback
            alternateUrl = alternateUrl ?: ""

            ref = CompositeImageRef.createFromUrl(
                url,
                alternateUrl
            )
        } else {
            // Entries that are not replayable always use the channel images, whatever the asset
            // carries.
            ref = CompositeImageRef.createFromUrl(
                channel.background,
                channel.thumbnailFallback
            )
        }
        ImageRequestBuilder.create(ref)
            .setScaleTypeForLoad(ScaleType.CenterCrop)
            .setPlaceholderRes(R.drawable.iconStop)
            .setErrorRes(R.drawable.iconStop)
            .intoTarget(epgThumbnailTarget)

        epgInfoView.epgData = ObroBexInfo(asset, channel, replayable)
        // filterIsInstance keeps only the entries that are Rating, so anything else in the list is
        // skipped.
        bindRatings(asset.ratings.filterIsInstance<Rating>())
    }

    private fun bindRatings(ratings: List<Rating>) {
        // Clears the badges from the previous bind so they do not pile up across updates.
        ratingsView.removeAllViews()
        for (rating in ratings) {
            val rv = RatingView.create(appContext(), null)
            rv.setRating(rating)
            ratingsView.addView(rv)
        }
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        // Repeated events go to default handling, so holding a key triggers the navigation update
        // only once.
        if (event.repeatCount > 0) {
            return super.onKeyEvent(event)
        }

        val key: Int = event.keyCode
        return if (getOtherKeys(event).contains(key)) {
            // The key counts as consumed even when no NavFragment is found.
            val parent: NavFragment? = findInHierarchy<NavFragment>()
            if (parent != null) parent.updateNavigationState()
            true
        } else {
            super.onKeyEvent(event)
        }
    }

    /**
     * Built on first access, which is onCreate; it throws if no Host is found, and it wires the
     * Host's selection model into the view model.
     */
    private val viewModel: ActionsViewModel by lazy {
        val viewModel: ActionsViewModel = ViewModelProvider(this)
            .get(ActionsViewModel::class.java)
        val host: Host = findInHierarchy<Host>()
            ?: throw Exception("Can't find " + Host::class.java.name + " for " + this.javaClass.name + " class")
        viewModel.mainModel = host.mainModel
        viewModel
    }

    private val detailProvider: DetailProvider? by lazy {
        val provider: DetailProviderHost? = findInHierarchy<DetailProviderHost>()
        // Null when no DetailProviderHost is found in the hierarchy.
        if (provider != null) provider.detailProvider else null
    }

    // Looks for T on this fragment, its target, each parent fragment and that parent's target,
    // then on the activity and finally on the host.
    private inline fun <reified T> findInHierarchy(): T? {
        (this as? T)?.let { return it }
        (targetFragment as? T)?.let { return it }
        // Walks up the parent fragments until one has no parent.
        var fragment: Fragment = this
        while (true) {
            fragment = fragment.parentFragment ?: break
            (fragment as? T)?.let { return it }
            (fragment.targetFragment as? T)?.let { return it }
        }
        (activity as? T)?.let { return it }
        return host as? T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Held weakly, so the view model's reference does not keep the fragment from being
        // collected.
        viewModel.listener = WeakReference(this)
    }

    override fun handlePlayback(
        entryPoint: PlaybackEntryPoint,
        epgAsset: EpgAsset,
        epgChannel: EpgChannel,
        backgroundPlayback: Boolean
    ): Boolean {
        val host = findInHierarchy<Host>()
        if (host != null) {
            host.startPlayback(entryPoint, epgAsset, epgChannel, backgroundPlayback)
            return true
        }
        // Returning false tells the caller that no Host took the playback request.
        return false
    }
}
