package app.vod.search

/**
 * Stateless; SearchCoordinator.searchVodList calls it to answer failures with an empty list.
 */
internal object EmptyTagListSupplier : () -> List<Vod> {
    override fun invoke() = emptyList<Vod>()
}
