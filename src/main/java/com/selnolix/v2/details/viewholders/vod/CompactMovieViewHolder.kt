/*
 * Shows a movie using the compact movie layout, with the cast always in the extended extras
 * layout.
 */
package com.selnolix.v2.details.viewholders.vod

import android.view.ViewGroup
import app.attrs.LayoutIds

class CompactMovieViewHolder(
    parent: ViewGroup
) : MovieViewHolder(parent, LayoutIds.compactMovie) {
    
    private val compact = true
    
    override fun isExtended(): Boolean = compact
}
