/*
 * Builds a list of the current stream's video tracks, with Auto first, from a
 * DefaultTrackSelector, and turns a pick into a selection override on the video renderer. The
 * selector and the dismiss callback are set only by createForTrackSelector, so the dialog must be
 * made through it.
 */
package tv.evrodor.kartinatv.player.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * The phone player's quality picker: "Auto" and each video track of the playing stream (by its
 * height); a pick sets the video renderer's selection. Dismissing it tells the caller.
 */
class TrackSelectionDialog : DialogFragment() {
    private var trackSelector: DefaultTrackSelector? = null
    private var onDismiss: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val selector = trackSelector
        val info = selector?.currentMappedTrackInfo
        // The value is -1 when there is no mapped track info or no video renderer with track
        // groups; then only Auto is listed and picks are ignored.
        val renderer = info?.let { videoRenderer(selector) } ?: -1
        val groups = if (renderer >= 0) info!!.getTrackGroups(renderer) else null
        val tracks = mutableListOf<Pair<Int, Int>>()
        // Holds one (group, track) pair per track, in the same order as the labels after Auto.
        if (groups != null) for (g in 0 until groups.length) for (t in 0 until groups[g].length) tracks += g to t
        // Example: height 720 gives 720p; height 0 with bitrate 2500000 gives 2500 kbps.
        val labels = listOf("Auto") + tracks.map { (g, t) -> groups!![g].getFormat(t).let { if (it.height > 0) "${it.height}p" else "${it.bitrate / 1000} kbps" } }
        return AlertDialog.Builder(requireContext())
            .setItems(labels.toTypedArray()) { _, which ->
                if (selector == null || groups == null) return@setItems
                // Clearing first means a pick of Auto (index 0) leaves the choice to the selector.
                val params = selector.buildUponParameters().clearSelectionOverrides(renderer)
                if (which > 0) {
                    // The index is shifted by one for the Auto entry, so a pick at 2 takes
                    // tracks[1].
                    val (g, t) = tracks[which - 1]
                    params.setSelectionOverride(renderer, groups, DefaultTrackSelector.SelectionOverride(g, t))
                }
                selector.setParameters(params)
            }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss()
    }

    companion object {
        private fun videoRenderer(selector: DefaultTrackSelector): Int {
            val info = selector.currentMappedTrackInfo ?: return -1
            return (0 until info.rendererCount).firstOrNull {
                info.getRendererType(it) == C.TRACK_TYPE_VIDEO && info.getTrackGroups(it).length > 0
            } ?: -1
        }

        /** Whether the playing stream has a video track to pick. */
        fun willHaveContent(trackSelector: DefaultTrackSelector): Boolean = videoRenderer(trackSelector) >= 0

        fun createForTrackSelector(trackSelector: DefaultTrackSelector, onDismiss: () -> Unit) = TrackSelectionDialog().also {
            it.trackSelector = trackSelector
            it.onDismiss = onDismiss
        }
    }
}
