package tv.evrodor.kartinatv.base.helper

import tv.evrodor.kartinatv.base.tools.Configurator

/** Column counts of the phone screen's grids. */
object SpanResolver {
    /** The player's info list: one column on a phone, two on a tablet. */
    fun resolvePlayerInfoSpan(): Int = if (Configurator.isTablet) 2 else 1
}
