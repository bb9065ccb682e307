/*
 * Hosts one child fragment picked from the navigation arguments: an EpgStripeFragment for a
 * playable episode playlist, or a PrineZoFragment for a playable search list. onViewCreated calls
 * onNavArgsSet, which reads the arguments and either replaces the child or, when the content is
 * missing or not playable, only calls updateNavigationState. Screens opened from the arguments
 * first clear the child back stack. A playback request from the search list, arriving through the
 * listener interface, pushes a playlist on top with a back-stack entry.
 */
package app.epg.episodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.epg12.EpgListKind
import app.prinezo.PrineZoFragment
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import app.res.ids3.IdIds
import app.res.ids3.StringIds
import com.selnolix.epg.api.EpgNavArgs
import com.selnolix.epg.episodes.EpgEpisodePlaylist
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.search.epg.PrineZoList
import kotlin.reflect.KClass

/**
 * Shows either an episode playlist or an EPG search list as a child fragment.
 */
class EpgEpisodesFragment :
    NavFragment(),
    PrineZoFragment.EpisodePlaybackListener {

    private var container: ViewGroup? = null

    private var backgroundPlayback = false

    /**
     * A null or non-playable playlist shows nothing and only refreshes navigation state; otherwise
     * the stripe fragment is built through its factory with the given options.
     */
    private fun openEpisodePlaylist(
        playlist: EpgEpisodePlaylist?,
        entry: PlaybackEntryPoint,
        background: Boolean,
        type: EpgListKind,
        addToBackStack: Boolean
    ) {
        val navArgs = playlist
        if (navArgs == null || !navArgs.isPlayable) {
            updateNavigationState()
            return
        }
        val fragment = EpgStripeFragment.factory.newInstance(
            entryPoint = entry,
            playlist = navArgs,
            backgroundPlayback = background,
            contentType = type
        )
        showFragment(fragment, addToBackStack)
    }

    /**
     * A search list is always shown as the root child with no back-stack entry, and a null entry
     * point falls back to PlaybackEntryPoint.Search.EpgList.
     */
    private fun openSearchList(entryPoint: PlaybackEntryPoint?, searchList: PrineZoList?) {
        if (searchList == null || !searchList.isPlayable) {
            updateNavigationState()
            return
        }
        val listEntryPoint = entryPoint ?: PlaybackEntryPoint.Search.EpgList
        val fragment = PrineZoFragment.newInstance(
            searchList = searchList,
            entryPoint = listEntryPoint
        )
        showFragment(fragment, false)
    }

    /**
     * With addToBackStack false, all child back-stack entries are popped first so the new fragment
     * becomes the root. With true, an unnamed entry is added so back returns to the previous
     * child. For example, a search list opened from the arguments followed by onPlaybackRequested
     * leaves exactly one entry.
     */
    private fun showFragment(
        fragment: Fragment,
        addToBackStack: Boolean
    ) {
        if (!addToBackStack) {
            popAllChildBackStack()
        }
        val transaction = getChildFragmentManager().beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.replace(IdIds.idProgressBar, fragment).commit()
    }

    override fun isBackStackEnabled(): Boolean {
        return backgroundPlayback
    }

    /**
     * The arguments are read under the key "arguments". A Playlist opens with entry point
     * Epg.Episodes and no back stack, and a SearchList passes its own entry point. A missing
     * bundle or any other subtype only updates navigation state.
     */
    override fun onNavArgsSet() {
        val navArgs = getArguments()?.getParcelable<EpgNavArgs.Episodes>("arguments")
        if (navArgs != null) {
            if (navArgs is EpgNavArgs.Episodes.Playlist) {
                openEpisodePlaylist(
                    playlist = navArgs.playlist,
                    entry = PlaybackEntryPoint.Epg.Episodes,
                    background = navArgs.isBackgroundPlayback,
                    type = navArgs.contentType,
                    addToBackStack = false
                )
            } else if (navArgs is EpgNavArgs.Episodes.SearchList) {
                openSearchList(navArgs.entryPoint, navArgs.searchList)
            } else {
                updateNavigationState()
            }
        } else {
            updateNavigationState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(StringIds.fragmentEpgEpisodes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById<ViewGroup>(IdIds.idOverlayView)
        // Runs only after the view is inflated, so the child transaction has a view to replace
        // into.
        onNavArgsSet()
    }

    /**
     * The playlist opens in the foreground as EpgListKind.Ordinary and goes on the back stack, so
     * back returns to the search list.
     */
    override fun onPlaybackRequested(
        playlist: EpgEpisodePlaylist,
        entry: PlaybackEntryPoint
    ) {
        openEpisodePlaylist(
            playlist = playlist,
            entry = entry,
            background = false,
            type = EpgListKind.Ordinary,
            addToBackStack = true
        )
    }

    companion object {
        val factory: FragmentFactory = object : FragmentFactory() {
            override val fragmentClass: KClass<EpgEpisodesFragment> = EpgEpisodesFragment::class
            override fun createFragment(): EpgEpisodesFragment = EpgEpisodesFragment()
        }
    }
}
