package app.vod.playback

import android.os.Bundle
import app.ext.findActivityComponent
import app.playback10.BasePlaybackScreen
import app.vod.nav.VodItemScreenArgs
import com.selnolix.model.common.Stream
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.Series
import com.torrovo.navigation.asset.VodItemNavArgs
import exo.ui.AspectRatioLayout
import observer.PlaybackControlFragment
import tv.torrovo.mobile.R

/**
 * The base of the VOD players: the controller that the VOD routers (PelleLixArgsMapper) build for
 * a film or an episode. Its arguments (entry point, asset, stream, PIN code, start position and the
 * asset's streams) go to its presenter, which opens the stream on the host's player.
 */
abstract class BaseFragment<V, P : BasePlaybackScreen> : PlaybackControlFragment<V, P>(), BasePlaybackScreen.PlaybackListener {

    protected abstract val presenterClass: Class<P>

    override val viewModelClass: Class<*> get() = presenterClass

    /** The controls layer over the video (the focus root of a NavFragment); it draws nothing of its own. */
    override val layoutId: Int = R.layout.vod_player_fragment

    protected val presenter: P get() = playerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        presenter.setEntryPoint(args.getParcelable("entry_point") ?: PlaybackEntryPoint.Null)
        presenter.setVodId(args.getString("vod_id") ?: "")
        presenter.setPinCode(args.getString("pin_code") ?: "")
        // A restored screen goes on from where it was, a new one from the position it was asked for.
        presenter.setPosition(savedInstanceState?.getLong("playback_position") ?: args.getLong("playback_position", -1L))
        val streams = args.getParcelableArrayList<Stream>("available_streams") ?: arrayListOf()
        presenter.selectStream(savedInstanceState?.getString("stream_id") ?: args.getString("stream_id") ?: "", streams)
        presenter.settingsData.observe(this) { settings ->
            aspectRatioLayout()?.setResizeMode(settings.resizeMode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("playback_position", presenter.position)
        outState.putString("stream_id", presenter.streamId)
    }

    private fun aspectRatioLayout(): AspectRatioLayout? {
        var parent = parentFragment
        while (parent != null) {
            if (parent is PlaybackHost) return parent.getAspectRatioLayout()
            parent = parent.parentFragment
        }
        return (activity as? PlaybackHost)?.getAspectRatioLayout()
    }

    override fun showPosition(position: Long) {}

    override fun showInfo() {}

    override fun resetView() {}

    /** Leaves the player: the host goes back to the screen it was opened from. */
    override fun close() {
        if (isAdded) requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** The series of the episode playing, on its own screen. */
    open fun openSeriesPlayer(series: Series, assetId: String, pinCode: String?) {
        context?.let { findActivityComponent(it) }
            ?.navigate(VodItemScreenArgs(VodItemNavArgs(series.id, pinCode ?: "", presenter.entryPoint)))
    }
}
