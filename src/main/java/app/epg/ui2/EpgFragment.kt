/*
 * Hosts one child fragment in a container and swaps it according to the detail mode emitted by the
 * parent fragment's info view model. A local selection model is attached to that parent model. It
 * supplies a spinner-visibility stream and an asset-selection stream, and each stream is observed
 * only while its view is attached to a window. When an initial mode arrives, the local model is
 * reset, the child back stack is cleared, and the basic info screen, the episodes, or the full
 * playback host is shown. Choosing an asset puts an episode stripe in the container and switches
 * the mode to episodes.
 */
package app.epg.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.LiveData
import app.base.BaseFragment
import app.epg.episodes.EpgStripeFragment
import app.epg.model.DetailsLevel
import app.ext.setVisibleOrGone
import app.rx2.disposeSingleOnDetach
import app.res.ids3.IdIds
import app.res.ids3.StringIds
import com.selnolix.customization.widget.spinner.SpinnerView
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import epg.info.EpgInfoViewModel
import fragment.callbacks.PlaybackHostFragment
import playback.epginfo.EpgInfoFragment

internal class EpgFragment : BaseFragment() {
    /**
     * Scoped to this fragment and attached to the parent model when it is first created.
     */
    private val viewModel: ChannelSelectionModel by lazy {
        ViewModelProvider(this)
            .get(ChannelSelectionModel::class.java)
            .also {
                it.attach(parentViewModel)
            }
    }

    /**
     * Taken from the parent fragment's scope, so this fragment shares the parent's instance.
     * requireParentFragment throws if there is no parent fragment.
     */
    private val parentViewModel: EpgInfoViewModel by lazy {
        ViewModelProvider(requireParentFragment())
            .get(EpgInfoViewModel::class.java)
    }

    /**
     * Returns null instead of throwing when the child fragment manager is unavailable, for example
     * before the fragment is attached.
     */
    private fun findContainedFragment(): Fragment? {
        return try {
            getChildFragmentManager().findFragmentById(fragmentContainerId)
        } catch (e: Exception) {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.attach(parentViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(StringIds.channelLabel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SpinnerView>(IdIds.footerView).let { spinner ->
            viewModel.spinnerVisibility.let { regText ->
                SpinnerVisibilityListener(regText, spinner).let { listener ->
                    spinner.addOnAttachStateChangeListener(listener)

                    // A view that is already attached will not fire the attach callback again, so
                    // the callback is called directly to start observing now.
                    if (spinner.windowToken != null) {
                        listener.onViewAttachedToWindow(spinner)
                    }
                }
            }
        }

        viewModel.assetSelection.let { selection ->
            PlaybackStateListener(selection, this).also { listener ->
                view.addOnAttachStateChangeListener(listener)

                // Same catch-up as for the spinner, applied to the root view.
                if (view.windowToken != null) {
                    listener.onViewAttachedToWindow(view)
                }
            }
        }

        // Only emissions flagged as initial get through. Each one is mapped to its detail level
        // and handled by a subscription tied to the view.
        parentViewModel
            .modeSubject
            .filter({ ActiveItemFilter.isActive(it) })
            .map({ ModeMapper.getMode(it) })
            .disposeSingleOnDetach(
                view,
                block = { mode: DetailsLevel? ->
                    viewModel.reset()
                    popAllChildBackStack()

                    when (mode) {
                        DetailsLevel.BASIC -> showBasicPlayer()
                        DetailsLevel.EPISODES -> viewModel.showEpisodes()
                        DetailsLevel.FULL -> showFullPlayer()
                        else -> throw IllegalArgumentException("Unsupported mode")
                    }
                },
            )
    }

    object ModeMapper {
        fun getMode(state: EpgInfoViewModel.Mode): DetailsLevel = state.mode
    }

    object ActiveItemFilter {
        fun isActive(state: EpgInfoViewModel.Mode): Boolean = state.initial
    }

    /**
     * Reuses an info fragment that is already in the container by clearing its back stack.
     * Otherwise it puts a new info fragment in the container.
     */
    private fun showBasicPlayer() {
        findContainedFragment()
            .let { fragment ->
                if (fragment is EpgInfoFragment) {
                    fragment.popAllChildBackStack()
                } else {
                    replaceFragment(EpgInfoFragment.create())
                }
            }
    }

    /**
     * Same reuse-or-replace rule as showBasicPlayer, applied to the playback host.
     */
    private fun showFullPlayer() {
        findContainedFragment()
            .let { fragment ->
                if (fragment is PlaybackHostFragment) {
                    fragment.popAllChildBackStack()
                } else {
                    replaceFragment(PlaybackHostFragment.create())
                }
            }
    }

    /**
     * commit only schedules the transaction, so findContainedFragment can still return the old
     * child until the transaction runs.
     */
    private fun replaceFragment(fragment: Fragment) {
        getChildFragmentManager()
            .beginTransaction()
            .replace(fragmentContainerId, fragment)
            .commit()
    }

    /**
     * Replaces the child with an episode stripe for the given asset and channel, using the info
     * model's display type. It then switches that model to the episodes level.
     */
    private fun playAsset(asset: EpgAsset, channel: EpgChannel, backgroundPlayback: Boolean) {
        EpgStripeFragment.factory.newInstanceForAsset(
            epgAsset = asset,
            epgChannel = channel,
            bgPlayback = backgroundPlayback,
            epgContentType = viewModel.infoViewModel.displayType,
        ).let { fragment -> replaceFragment(fragment) }

        viewModel.infoViewModel.setMode(DetailsLevel.EPISODES)
    }

    /**
     * Observes its source indefinitely while the view is attached. On the first detach it stops
     * observing and removes itself, so a later reattach does not start observing again.
     */
    class SpinnerVisibilityListener(
        private val source: LiveData<Any?>,
        private val spinner: SpinnerView,
    ) : Observer<Any?>, View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            source.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            source.removeObserver(this)

            v.removeOnAttachStateChangeListener(this)
        }

        /**
         * A null or false value hides the spinner. A value that is not a Boolean throws
         * ClassCastException.
         */
        override fun onChanged(t: Any?) {
            val isVisible = t as Boolean?
            spinner.setVisibleOrGone(isVisible == true)
        }
    }

    class PlaybackStateListener(
        private val source: LiveData<Any?>,
        private val fragment: EpgFragment,
    ) : Observer<Any?>, View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            source.observeForever(this)
        }

        override fun onViewDetachedFromWindow(v: View) {
            source.removeObserver(this)

            v.removeOnAttachStateChangeListener(this)
        }

        /**
         * Null is ignored. A pair is unpacked as asset and channel, and background playback is set
         * from whether the info model reports that it is embedded in a view.
         */
        override fun onChanged(t: Any?) {
            (t as Pair<*, *>?)?.let { (asset, channel) ->
                fragment.playAsset(
                    asset as EpgAsset,
                    channel as EpgChannel,
                    fragment.viewModel.infoViewModel.isEmbeddedInView()
                )
            }
        }
    }

    companion object {
        /**
         * The same container id is used both to find the child fragment and to replace it.
         */
        private val fragmentContainerId = IdIds.searchField

        fun newInstance(): EpgFragment {
            return EpgFragment()
        }
    }
}
