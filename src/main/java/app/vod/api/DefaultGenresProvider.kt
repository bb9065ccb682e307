package app.vod.api

/**
 * Stateless callable provider that always returns an empty genre mapping.
 * Used as the fallback result when fetching the genres fails.
 */
internal object DefaultGenresProvider : () -> Map<Long, String> {
    /**
     * Any genre id looked up in this mapping has no title.
     */
    override fun invoke(): Map<Long, String> = emptyMap()
}
