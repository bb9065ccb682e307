/*
 * Inflates the full EPG info layout into a vertical LinearLayout, hands each child view to an
 * EpgInfoBinder, and rebinds the binder whenever epgData changes.
 */
package com.selnolix.epg.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import epg.EpgLayouts
import app.epg.model.ObroBexInfo
import epg.EpgViewIds

class EpgInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val infoBinder = EpgInfoBinder()
    /**
     * The initializer bypasses the setter, so the empty value is never passed to bind; the first
     * bind happens on the first assignment of a different value.
     */
    var epgData: ObroBexInfo = ObroBexInfo.getEmpty()
        set(value) {
            // Assigning an equal value skips the rebind, so this depends on ObroBexInfo
            // equality.
            if (field != value) {
                field = value
                infoBinder.bind(value)
            }
        }

    init {
        orientation = VERTICAL
        // Inflation must come before the lookups below, since findViewById only searches views
        // already attached under this layout.
        inflate(context, EpgLayouts.epgInfo, this)
        infoBinder.attach(this)
        infoBinder.setLogo(findViewById(EpgViewIds.logo))
        infoBinder.setTitle(findViewById(EpgViewIds.title))
        infoBinder.setSubtitle(findViewById(EpgViewIds.subtitle))
        infoBinder.setGenre(findViewById(EpgViewIds.genre))
        infoBinder.setBadge(findViewById(EpgViewIds.badge))
        infoBinder.setDuration(findViewById(EpgViewIds.duration))
        infoBinder.setProgress(findViewById(EpgViewIds.progress))
        infoBinder.setStartTime(findViewById(EpgViewIds.startTime))
        infoBinder.setEndTime(findViewById(EpgViewIds.endTime))
        infoBinder.setRating(findViewById(EpgViewIds.rating))
        infoBinder.setDescription(findViewById(EpgViewIds.description))
    }
}
