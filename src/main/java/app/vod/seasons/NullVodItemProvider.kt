/*
 * Callable that always yields a null season, used as a fallback.
 */
package app.vod.seasons

import com.selnolix.model.vod.SeasonBuilder

internal object NullVodItemProvider : () -> SeasonBuilder? {
    override fun invoke(): SeasonBuilder? = null
}
