package app.navigation2

/**
 * An activity or fragment that owns a DetailProvider.
 */
interface DetailProviderHost {
    val detailsProvider: DetailProvider

    val detailProvider: DetailProvider get() = detailsProvider

    fun detailProvider(): DetailProvider = detailsProvider
}
