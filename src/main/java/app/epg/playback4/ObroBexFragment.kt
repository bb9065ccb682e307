/*
 * Plays an EPG entry through a presenter. The factory packs the entry point, EPG id, start
 * position, ad settings and flags into the arguments. onActivityCreated gives the presenter a weak
 * view reference, then loads the id and position. onSaveInstanceState writes the presenter's
 * current id and offset under the same keys, so a recreated fragment resumes from them. Position
 * updates from the presenter are passed on to playbackCallbacks().
 */
package app.epg.playback4

import android.os.Bundle
import app.epg12.EpgListKind
import app.ext.putEnum
import app.ext.withArguments
import app.resources.ids.ResIdsTertiary
import com.selnolix.model.playback.PlaybackEntryPoint
import epg.BasePresenterFragment
import java.lang.ref.WeakReference

class ObroBexFragment : BasePresenterFragment<ObroBexPresenter.ObroBexListener, ObroBexPresenter>(),
    ObroBexPresenter.ObroBexListener {

    override val layoutId: Int
        get() = ResIdsTertiary.obroBexLayout

    override val presenterClass: Class<*>
        get() = ObroBexPresenter::class.java

    companion object Factory {

        fun newInstance(
            entryPoint: PlaybackEntryPoint,
            epgId: String,
            playbackPositionMs: Long,
            adsCounter: Int,
            adsDelayMs: Long,
            showEpgInfo: Boolean,
            contentType: EpgListKind?
        ): ObroBexFragment {
            return ObroBexFragment().withArguments {
                it.putParcelable("entry_point", entryPoint)
                it.putString("epg_id", epgId)
                it.putLong("playback_position", playbackPositionMs)
                it.putInt("ads_counter", adsCounter)
                it.putLong("ads_delay", adsDelayMs)
                it.putBoolean("show_epg_info", showEpgInfo)
                // content_type is stored only when non-null, so a missing key means no type was
                // given.
                if (contentType != null) {
                    it.putEnum("content_type", contentType)
                }
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.setViewRef(WeakReference(this))
        // Saved state takes priority over arguments, so after recreation the saved offset replaces
        // the start position: with an argument of 0 and a saved 90000, setPosition receives 90000.
        // A missing id becomes "" and a missing position becomes -1.
        val data = savedInstanceState ?: arguments
        presenter.loadEpg(data?.getString("epg_id") ?: "")
        presenter.setPosition(data?.getLong("playback_position", -1L) ?: -1L)
    }

    override fun onPositionUpdate(playbackPositionMs: Long) {
        this.playbackCallbacks() .onPositionUpdate(playbackPositionMs)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("epg_id", presenter.epgId)
        outState.putLong("playback_position", presenter.currentOffset)
    }
}
