/*
 * Follows the same pattern as EpgInfoView on a ConstraintLayout: inflates the playback EPG layout,
 * registers its child views with an EpgInfoBinder and pushes each new epgData into it.
 */
package com.selnolix.epg.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import epg.EpgLayouts
import app.epg.model.ObroBexInfo
import epg.EpgViewIds

class PlaybackEpgInfoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val infoBinder = EpgInfoBinder()
    var epgData: ObroBexInfo = ObroBexInfo.getEmpty()
        set(value) {
            // Equal values are ignored, so a rebind happens only when ObroBexInfo equality reports
            // a change.
            if (field != value) {
                field = value
                infoBinder.bind(value)
            }
        }

    init {
        inflate(context, EpgLayouts.playbackEpgInfo, this)
        infoBinder.attach(this)
        // Unlike EpgInfoView, no genre view is registered here, and no orientation is set because
        // ConstraintLayout has none.
        infoBinder.setTitle(findViewById(EpgViewIds.title))
        infoBinder.setLogo(findViewById(EpgViewIds.logo))
        infoBinder.setSubtitle(findViewById(EpgViewIds.subtitle))
        infoBinder.setBadge(findViewById(EpgViewIds.badge))
        infoBinder.setDuration(findViewById(EpgViewIds.duration))
        infoBinder.setProgress(findViewById(EpgViewIds.progress))
        infoBinder.setStartTime(findViewById(EpgViewIds.startTime))
        infoBinder.setEndTime(findViewById(EpgViewIds.endTime))
        infoBinder.setRating(findViewById(EpgViewIds.rating))
        infoBinder.setDescription(findViewById(EpgViewIds.description))
    }
}
