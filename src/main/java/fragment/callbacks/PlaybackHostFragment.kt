/*
 * Hosts a child container that starts with the EPG detail fragment; startPlayback replaces it with
 * an episode stripe fragment and puts that change on the back stack. A back-stack listener is
 * registered in onCreate and removed in onDestroy. It reads which fragment now fills the container
 * and pushes the matching details level into the shared model's info view model. The model is
 * taken from the parent fragment, so this fragment must be nested inside one.
 */
package fragment.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.epg.actions.EpgDetailFragment
import app.epg.episodes.EpgStripeFragment
import app.epg.model.DetailsLevel
import app.epg.ui2.ChannelSelectionModel
import app.res.ids3.IdIds
import app.res.ids3.StringIds
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.playback.PlaybackEntryPoint

class PlaybackHostFragment : BaseFragment(), EpgDetailFragment.Host {

    /**
     * Lazy, so the parent fragment is looked up only on first use, after attachment.
     */
    override val mainModel: ChannelSelectionModel by lazy {
        ViewModelProvider(requireParentFragment()).get(ChannelSelectionModel::class.java)
    }

    // Keeps the model's details level in sync with the fragment currently shown in the container
    val backStackListener = FragmentManager.OnBackStackChangedListener {
        val detailsLevel: DetailsLevel
        val fragment = findCurrentFragment()

        // Example: popping back from the stripe leaves the detail fragment, so the mode becomes
        // FULL. A null or any other fragment throws IllegalStateException.
        when (fragment) {
            is EpgStripeFragment -> {
                detailsLevel = DetailsLevel.EPISODES
            }

            is EpgDetailFragment -> {
                detailsLevel = DetailsLevel.FULL
            }

            else -> {
                error("Undefined fragment")
            }
        }

        mainModel.infoViewModel.setMode(detailsLevel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(StringIds.loadingLabel, container, false)

    override fun onDestroy() {
        super.onDestroy()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Not put on the back stack, so it stays the bottom entry that popping returns to.
        showFragment(EpgDetailFragment.create())
    }

    override fun startPlayback(
        entryPoint: PlaybackEntryPoint,
        epgAsset: EpgAsset,
        epgChannel: EpgChannel,
        backgroundPlayback: Boolean
    ) {
        showFragment(
            fragment = EpgStripeFragment.newInstanceForAsset(
                entryPoint,
                epgAsset,
                epgChannel,
                backgroundPlayback,
                mainModel.infoViewModel.displayType
            ),
            addToBackStack = true
        )
    }

    /**
     * Returns null instead of letting any lookup exception escape.
     */
    private fun findCurrentFragment(): Fragment? =
        try {
            childFragmentManager.findFragmentById(IdIds.searchField)
        } catch (e: Exception) {
            null
        }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = false) {
        childFragmentManager
            .beginTransaction()
            .apply {
                // Only playback transactions go on the back stack, and each change to it fires
                // backStackListener.
                if (addToBackStack)
                    addToBackStack(null)
            }
            .replace(IdIds.searchField, fragment)
            .commit()
    }

    companion object {

        fun create(): PlaybackHostFragment = PlaybackHostFragment()
    }
}
