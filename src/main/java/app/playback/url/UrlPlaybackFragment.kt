/*
 * Plays a URL through PlaybackViewModel. The factory stores the URI as a string together with a
 * disable-controls flag, and onActivityCreated gives the view model a weak view reference before
 * publishing both values.
 */
package app.playback.url

import android.net.Uri
import android.os.Bundle
import app.ext.withArguments
import app.playback.common.BasePlaybackFragment
import app.rawids.RawIds
import java.lang.ref.WeakReference

class UrlPlaybackFragment : BasePlaybackFragment<PlaybackViewModel.Callbacks, PlaybackViewModel>(),
    PlaybackViewModel.Callbacks {

    override val layoutId: Int
        get() = RawIds.urlPlaybackLayout

    override val presenterClass: Class<*>
        get() = PlaybackViewModel::class.java

    companion object Factory {

        fun newInstance(uri: Uri, disableControls: Boolean): UrlPlaybackFragment {
            return UrlPlaybackFragment().withArguments {
                it.putString("url", uri.toString())
                it.putBoolean("disable_controls", disableControls)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.setViewRef(WeakReference(this))
        // Only arguments are read here, never saved state, so each recreation republishes the
        // original URL. A missing url becomes "" and a missing flag becomes false.
        presenter.publishUrl(arguments?.getString("url") ?: "")
        presenter.setPlaybackBlocked(arguments?.getBoolean("disable_controls") ?: false)
    }
}
