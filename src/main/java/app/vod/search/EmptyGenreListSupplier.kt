package app.vod.search

/**
 * Stateless; SearchCoordinator.searchByTags calls it to answer failures with an empty list.
 */
internal object EmptyGenreListSupplier : () -> List<Vod> {
    override fun invoke() = emptyList<Vod>()

}
