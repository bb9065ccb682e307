package com.selnolix.recyclerwidgetslib.stripe

import androidx.recyclerview.widget.RecyclerView

/**
 * Only subclasses can construct this; the base gets a null context, one span, horizontal
 * orientation and no reversal.
 */
open class GridLayoutManager protected constructor() : androidx.recyclerview.widget.GridLayoutManager(null, 1,0, false) {
    /**
     * Passes null to the view, then runs the base implementation.
     */
    override fun onAttachedToWindow(view: RecyclerView?) {
        view?.j(null)
        super.onAttachedToWindow(view)
    }

    /**
     * Runs the base implementation, then passes null to the view.
     */
    override fun onDetachedFromWindow(view: RecyclerView?) {
        super.onDetachedFromWindow(view)
        view?.g1(null)
    }
}
