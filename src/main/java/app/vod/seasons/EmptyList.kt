/*
 * Supplies an empty season list as a callable fallback result.
 */
package app.vod.seasons

import com.selnolix.model.vod.SeasonBuilder

internal object EmptyList : () -> List<SeasonBuilder> {
    override fun invoke(): List<SeasonBuilder> = emptyList()
}
