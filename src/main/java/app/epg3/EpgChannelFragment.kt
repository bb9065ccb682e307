/*
 * Shows the programme guide for one channel: the channel's logo, a vertical stripe of guide items
 * and a second vertical stripe of date chips. onCreate reads the fragment arguments and passes
 * them to a view model shared through the parent fragment. It also registers the fragment as that
 * view model's listener through a weak reference. onViewCreated then wires views to LiveData
 * through observers that subscribe only while the root view is attached to a window and unregister
 * themselves on detach. Selection changes go back to the view model, and a focus-search listener
 * moves focus between the two stripes.
 */
package app.epg3

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.ext.dpToPx
import app.ext.getDimensionPixelSize
import app.ext.isVisible
import app.ext.setVisibleOrGone
import app.ext.setVisibleOrInvisible
import app.ext.withArguments
import app.navigation2.DetailProviderHost
import app.navigation2.NavDirections
import app.resources4.R
import app.rx2.disposeFlowableOnDetach
import app.rx2.disposeObservableOnDetach
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.PaddedScroller
import app.transform.RoundedCornersTransform
import app.image.ImageLoader as Loader
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.utils.CompositeImageRef
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeItemController
import com.selnolix.views.stripe.StripeView
import com.selnolix.widgets.ConstraintUtilsLayout
import epg.guide.LoadingData
import epg.guide.LoadingProvider
import handler.scheduler.Schedulers
import image.crop.ScaleMode
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import toast.ToastPresenter

class EpgChannelFragment : BaseFragment(), EpgViewModel.EpgListener {

    /**
     * Scoped to the parent fragment, so this is the same instance the parent gets.
     * requireParentFragment throws if there is no parent fragment.
     */
    private val parentViewModel: app.epg.viewmodel.EpgViewModel by lazy {
        ViewModelProvider(requireParentFragment())[app.epg.viewmodel.EpgViewModel::class.java]
    }

    /**
     * Created in onViewCreated and disposed in onDestroyView, so it is null before the first view
     * exists.
     */
    private var focusTracker: FocusTracker? = null

    // Looks for a detail provider host on this fragment, its target, the parent chain, then the activity and host.
    private val navigationCallback by lazy {
        // The result is computed on first use and cached by lazy, so a host that appears later is
        // not picked up. For each ancestor, the ancestor itself is checked before its target
        // fragment.
        var host = this as? DetailProviderHost ?: targetFragment as? DetailProviderHost

        if (host == null) {
            var current: Fragment? = this
            while (current != null) {
                val parent = current.parentFragment
                if (parent != null) {
                    host = parent as? DetailProviderHost ?: parent.targetFragment as? DetailProviderHost

                    if (host != null)
                        break

                    current = parent
                } else {
                    host = activity as? DetailProviderHost
                        ?: this@EpgChannelFragment.host as? DetailProviderHost

                    break
                }
            }
        }

        // Null when no host was found; onNavigate then drops the directions without navigating.
        host?.detailProvider
    }

    /**
     * Also scoped to the parent fragment, so it outlives this fragment's view and keeps the loaded
     * channel and stripes.
     */
    private val playerViewModel: EpgViewModel by lazy {
        ViewModelProvider(requireParentFragment())[EpgViewModel::class.java]
    }


    private lateinit var channelThumbnailView: ImageView
    private lateinit var toast: ToastPresenter

    /**
     * Filled by DateListObserver through the fragment reference; it never reads the LiveData
     * itself.
     */
    private val dateAdapter = StripeAdapter()
    /**
     * Every time a bound item carries loading data, the view model is asked for the next guide
     * range, so more data is requested as placeholder items come into view.
     */
    private val channelAdapter = EpgChannelStripeAdapter { item ->
        playerViewModel.loadNextEpgRange(item)
    }

    private lateinit var dateStripeView: StripeView

    /**
     * setChannelAndLoad comes last, after the listener and parent view model are set on the player
     * view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toast = ToastPresenter(requireContext())
        playerViewModel.setListener(WeakReference(this))
        playerViewModel.setMainViewModel(parentViewModel)
        // A missing channel argument falls back to EpgChannel.Null.
        val channel = arguments?.getParcelable<EpgChannel>(ARG_CHANNEL) ?: EpgChannel.Null
        val contentChannel = arguments?.getParcelable<EpgAsset>(ARG_CONTENT_CHANNEL)
        // Comparing with true turns both missing arguments and a null bundle into false.
        val showProtectedContent = arguments?.getBoolean(ARG_SHOW_PROTECTED_CONTENT) == true
        val current = arguments?.getBoolean(ARG_CURRENT) == true
        val refresh = arguments?.getBoolean(ARG_REFRESH) == true
        playerViewModel.setChannelAndLoad(
            channel,
            contentChannel,
            showProtectedContent,
            current,
            refresh
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.epg_channel_layout, container, false)
    }

    /**
     * channelThumbnailView is lateinit and assigned in onViewCreated, so this relies on
     * onViewCreated having run. Disposing the tracker removes its global focus listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Loader.clearView(channelThumbnailView)
        focusTracker?.dispose()
    }

    override fun onNavigate(directions: NavDirections) {
        navigationCallback?.navigate(directions)
    }

    override fun onStripeSelected(index: Int) {
        dateStripeView.setSelectedIndex(index, false)
    }

    /**
     * MENU is reported as handled here; all other keys go to the base class.
     */
    override fun onPostKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_MENU -> true
            else -> super.onPostKeyEvent(event)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        channelThumbnailView = view.findViewById(R.id.channelLogo)


        // playerViewModel.channel is available here because onCreate set it. If the image fails to
        // load, the generic TV channel drawable is shown.
        val imageReference = CompositeImageRef.createFromUrl(playerViewModel.channel.thumbnail, playerViewModel.channel.title)
        Loader.createCompositeRequest(imageReference)
            .setScaleTypeForAll(ScaleMode.CenterInside)
            .setErrorRes(R.drawable.ic_tv_channel)
            .addTransformation(RoundedCornersTransform(dpToPx(4)))
            .intoView(channelThumbnailView)

        val epgLoadingPlaceholder = view.findViewById<View>(R.id.progressView)
        val channelsStripe = view.findViewById<StripeView>(R.id.channelsList)

        channelsStripe.setScrollStrategy(PaddedScroller(1, getDimensionPixelSize(R.dimen.padding_4), false))
        channelsStripe.setOrientation(FocusDirection.VerticalDirection.default)
        channelsStripe.setAdapter(channelAdapter)

        val focusView = view.findViewById<View>(R.id.focusView)
        // focusView is updated on every selection change, but the view model is only told when the
        // stripe has focus. This keeps selection changes made while the stripe is unfocused from
        // counting as clicks.
        channelsStripe.setOnSelectedItemChangedCallback(object : StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(stripe: StripeView, item: StripeItem, position: Int) {
                focusView.updateFocusVisibility(channelsStripe)
                if (!stripe.isFocused) return
                playerViewModel.onStripeClicked(item, position)
            }
        })
        // FocusTracker calls back once from its init, so focusView starts in the correct state;
        // the focus flag it passes is ignored here.
        focusTracker = FocusTracker(channelsStripe) {
            focusView.updateFocusVisibility(channelsStripe)
        }


        dateStripeView = view.findViewById(R.id.chipsList)
        dateStripeView.setScrollStrategy(PaddedScroller(2))
        dateStripeView.setOrientation(FocusDirection.VerticalDirection.default)
        dateStripeView.setAdapter(dateAdapter)
        // As with the channel stripe, only selection changes made while the date stripe is focused
        // reach the view model.
        dateStripeView.setOnSelectedItemChangedCallback(object : StripeView.OnSelectedItemChangedCallback {
            override fun onSelectedItemChanged(stripe: StripeView, item: StripeItem, position: Int) {
                if (!stripe.isFocused) return
                playerViewModel.onStripeFocused(item, position)
            }
        })


        // ViewStateObserver receives a copy of this value and keeps its own flag from then on.
        var focusPending = true

        // The placeholder is shown when the one-second timer fires. ViewStateObserver disposes the
        // timer as soon as loading reports false.
        val progressDisposable = Completable.timer(1, TimeUnit.SECONDS, Schedulers.immediate)
            .disposeFlowableOnDetach(view) { epgLoadingPlaceholder.setVisibleOrGone(true) }

        val viewStateObserver = ViewStateObserver(playerViewModel.loading, progressDisposable, epgLoadingPlaceholder, channelsStripe, focusPending, this, focusView)
        // Attaching the observer as a listener covers later attaches. If the view is already
        // attached, the callback is invoked by hand because no attach event will come for the
        // current state. A non-null window token means the view is attached.
        view.addOnAttachStateChangeListener(viewStateObserver)
        if (view.windowToken != null)
            viewStateObserver.onViewAttachedToWindow(view)


        // Focus goes to the channel stripe only on true emissions and only when the stripe is
        // visible.
        activeObservable
            .filter { it }
            .observeOn(Schedulers.immediate)
            .disposeSingleOnDetach(view)
            {
                if (channelsStripe.visibility == View.VISIBLE)
                    channelsStripe.requestFocus()
            }



        // Both list observers are created only after the view model reports ready. They use the
        // same attach pattern as ViewStateObserver.
        playerViewModel.observeReadyState()
            .observeOn(Schedulers.immediate)
            .disposeObservableOnDetach(view)
            {
                val stripeListObserver = StripeListObserver(playerViewModel.stripes, channelsStripe, this)
                view.addOnAttachStateChangeListener(stripeListObserver)
                if (view.windowToken != null)
                    stripeListObserver.onViewAttachedToWindow(view)

                val dateListObserver = DateListObserver(playerViewModel.epgData, this)
                view.addOnAttachStateChangeListener(dateListObserver)
                if (view.windowToken != null)
                    dateListObserver.onViewAttachedToWindow(view)
            }


        // LEFT from the channel stripe keeps focus on it and pauses the player. LEFT from the
        // dates goes to the channels, RIGHT from either stripe goes to the dates, and every other
        // case returns null.
        view.findViewById<ConstraintUtilsLayout>(R.id.constraints).setOnFocusSearchListener { focusedView, direction ->
            when (direction) {

                View.FOCUS_LEFT -> {

                    when (focusedView) {
                        channelsStripe ->
                            channelsStripe.also {
                                parentViewModel.pausePlayer()
                            }
                        dateStripeView ->
                            channelsStripe
                        else -> null
                    }
                }

                View.FOCUS_RIGHT -> {

                    when (focusedView) {

                        channelsStripe, dateStripeView ->
                            dateStripeView
                        else -> null
                    }
                }
                else -> null
            }

        }
    }

    override fun onStopRequested() {
        toast.showMessageRes(R.string.connection_error, ToastPresenter.ToastLength.Long)
    }


    class ViewStateObserver(
        private val liveData: LiveData<Boolean>,
        private val progressDisposable: Disposable,
        private val progressView: View,
        private val channelsStripe: StripeView,
        private var focusPending: Boolean,
        private val fragment: EpgChannelFragment,
        private val focusView: View
    ) : Observer<Boolean>, View.OnAttachStateChangeListener {

        /**
         * Example: true shows the progress view and hides the stripe. false disposes the timer,
         * hides the progress view and shows the stripe, then requests focus once if the fragment
         * is activated. For null, the progress view is hidden, but the stripe is shown only if the
         * timer's disposable is already disposed.
         */
        override fun onChanged(showProgress: Boolean?) {

            if (showProgress == false)
            {
                progressDisposable.dispose()
            }

            progressView.setVisibleOrGone(showProgress == true)
            channelsStripe.setVisibleOrInvisible((progressDisposable.isDisposed && showProgress != true))

            focusView.updateFocusVisibility(channelsStripe)


            // focusPending is cleared after the first non-loading value even when focus was not
            // requested, so focus is never taken again later.
            if (showProgress != true && focusPending) {

                if (fragment.isActivated)
                    channelsStripe.requestFocus()

                focusPending = false
            }
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        /**
         * Also removes itself as a listener; a recreated view gets new observers from
         * onViewCreated.
         */
        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }


    }


    /**
     * Calls loadCallback only for items that implement LoadingProvider and return non-null loading
     * data.
     */
    class EpgChannelStripeAdapter(private val loadCallback: (data: LoadingData) -> Unit) : StripeAdapter() {
        override fun onBindViewHolder(position: Int, holder: StripeItemController) {
            super.onBindViewHolder(position, holder)
            val item = getItem(position) as? LoadingProvider
            val data = item?.getLoadingData()

            if (data != null)
                loadCallback(data)
        }
    }

    class DateListObserver(private val liveData: LiveData<Pair<Int, List<StripeItem>>>, private val fragment: EpgChannelFragment) : Observer<Pair<Int, List<StripeItem>>>,
        View.OnAttachStateChangeListener {
        /**
         * A null pair clears the date chips and selects index 0.
         */
        override fun onChanged(t: Pair<Int, List<StripeItem>>?) {
            fragment.dateAdapter.replaceItems(t?.second ?: emptyList(), false, false)
            fragment.onStripeSelected(t?.first ?: 0)
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }

    class StripeListObserver(private val liveData: LiveData<Pair<Int, List<StripeItem>>>, private val stripeView: StripeView, private val fragment: EpgChannelFragment) :
        Observer<Pair<Int, List<StripeItem>>>, View.OnAttachStateChangeListener {
        /**
         * Animations stay off while the items are replaced and the selection jumps. They are
         * turned back on in a posted task, so the jump itself is not animated.
         */
        override fun onChanged(t: Pair<Int, List<StripeItem>>?) {
            val items = t?.second ?: emptyList()
            val index = t?.first ?: 0
            stripeView.setAnimationsEnabled(false)
            fragment.channelAdapter.replaceItems(items, false, false)
            stripeView.setSelectedIndex(index, false)
            stripeView.post { stripeView.setAnimationsEnabled(true) }
        }

        override fun onViewAttachedToWindow(v: View) {
            liveData.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            liveData.removeObserver(this)
            v.removeOnAttachStateChangeListener(this)
        }
    }




    companion object {
        private const val ARG_SHOW_PROTECTED_CONTENT = "show_protected_content"
        private const val ARG_CHANNEL = "channel"
        private const val ARG_CONTENT_CHANNEL = "epg_asset"
        private const val ARG_CURRENT = "current"
        private const val ARG_REFRESH = "refresh"
        /**
         * source is stored only when non-null; onCreate then reads the missing key as null.
         */
        fun newInstance(channel: EpgChannel, source: EpgAsset?, showProtectedContent: Boolean, current: Boolean, refresh: Boolean): EpgChannelFragment {
            return EpgChannelFragment().withArguments {
                putParcelable(ARG_CHANNEL, channel)
                if (source != null)
                    putParcelable(ARG_CONTENT_CHANNEL, source)
                putBoolean(ARG_SHOW_PROTECTED_CONTENT, showProtectedContent)
                putBoolean(ARG_CURRENT, current)
                putBoolean(ARG_REFRESH, refresh)
            }
        }
    }




    /**
     * Reports whether the target view or any of its descendants holds focus, and calls back only
     * when that answer changes.
     */
    private class FocusTracker(private val target: View, private val callback: (Boolean) -> Unit) : ViewTreeObserver.OnGlobalFocusChangeListener {

        /**
         * Starts as null so that the first check in init always differs and calls back.
         */
        private var lastState: Boolean? = null

        init {
            target.viewTreeObserver.addOnGlobalFocusChangeListener(this)
            onGlobalFocusChanged(null, null)
        }

        fun dispose() {
            target.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        }

        /**
         * Every focus change anywhere in the window triggers this method. Consecutive calls with
         * the same hasFocus result are dropped.
         */
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            val currentState = target.hasFocus()
            if (currentState != lastState) {
                lastState = currentState
                callback(currentState)
            }
        }
    }

}
/**
 * Shown only when the stripe is visible and focused and its selected id is non-empty. Otherwise it
 * is made invisible rather than gone, so it keeps its space in the layout.
 */
private fun View.updateFocusVisibility(stripeView: StripeView) {
    setVisibleOrInvisible(stripeView.isVisible() && stripeView.hasFocus() && stripeView.selectedId.isNotEmpty())
}
