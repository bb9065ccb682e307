/*
 * Binds a poster holder that reports false for both ratings and badge, because its two private
 * flags start false.
 */
package com.selnolix.vod.catalog.v2.details.viewholders

import android.view.ViewGroup

class FlaggedPosterViewHolder(parent: ViewGroup) : PosterViewHolder(parent) {
    
    private var showRatings = false
    private var showBadge = false

    override fun shouldShowRatings(): Boolean {
        return showRatings
    }

    override fun shouldShowBadge(): Boolean {
        return showBadge
    }
}
