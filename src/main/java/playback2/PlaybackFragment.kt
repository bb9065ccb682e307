/*
 * Playback screen built on ObroBexFragment that also listens to its presenter. create packs the
 * entry point, EPG id, playback position, ad counter and delay, EPG-info flag and optional content
 * kind into the fragment's arguments. onCreate then hands the view model a reference back to the
 * fragment.
 */
package playback2

import android.os.Bundle
import app.epg12.EpgListKind
import app.ext.putEnum
import app.ext.updateArguments
import app.playback.epg2.ObroBexFragment
import app.playback.epg2.ObroBexPresenter
import app.resources.ids.ResIdsTertiary
import com.selnolix.model.playback.PlaybackEntryPoint
import java.lang.ref.WeakReference

class PlaybackFragment : ObroBexFragment<Any, PlaybackViewModel>(),
    ObroBexPresenter.ObroBexListener {

    override val layoutId: Int = ResIdsTertiary.playbackLayout
    override val viewModelClass: Class<*> = PlaybackViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A WeakReference does not keep the fragment from being garbage collected, so the view
        // model can outlive it.
        viewModel.viewRef = WeakReference(this)
    }

    companion object {
        /**
         * The string keys below name the arguments; whatever reads them must use the same keys.
         */
        fun create(
            entryPoint: PlaybackEntryPoint,
            epgId: String,
            playbackPosition: Long,
            adsCounter: Int,
            adsDelay: Long,
            showEpgInfo: Boolean,
            contentType: EpgListKind?
        ): PlaybackFragment = PlaybackFragment().updateArguments {
            putParcelable("entry_point", entryPoint)
            putString("epg_id", epgId)
            putLong("playback_position", playbackPosition)
            putInt("ads_counter", adsCounter)
            putLong("ads_delay", adsDelay)
            // The content kind is written only when it is non-null, so an absent "content_type"
            // key stands for null.
            putBoolean("show_epg_info", showEpgInfo)
                .also { contentType?.let { n -> putEnum(this, "content_type", n) } }
        }
    }

}
