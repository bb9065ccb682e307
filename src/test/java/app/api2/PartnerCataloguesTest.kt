/*
 * Runs one catalogue-and-favourite round trip per partner tag against StandInServer, after the
 * same start-up and login MiddlewareJobsTest uses. browseAndMark walks the category tree level by
 * level to the first category listing more than one title, opens the second title, marks it a
 * favourite, checks both the client's list and the server's record, then unmarks it.
 */
package app.api2

import app.api.ApiRouteRegistry
import app.base2.CachePriority
import app.vod.api.VodApi
import app.vod4.VodAssetsApi
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.vod3.VodTagItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * Each partner's catalogue and favourites, through the program's VOD category, asset and
 * favourite routers, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerCataloguesTest {
    private lateinit var registry: ApiRouteRegistry

    @Before
    fun start() {
        registry = MiddlewareJobsTest.startRegistry()
        call { registry.get(InitializationManager::class.java).initialize(MiddlewareJobsTest.LOGIN, MiddlewareJobsTest.PASSWORD) }
    }

    @After
    fun stop() {
        registry.destroy()
    }

    private fun <T> call(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { withTimeout(30_000) { block() } }

    /** Browses the partner's catalogue to a list of titles, marks one a favourite and finds it listed. */
    private fun browseAndMark(tag: CmsVodServiceTag) {
        // orEmpty turns a null answer into an empty list, so the assertion names the tag instead
        // of throwing.
        val categories = call { registry.get(VodApi.SyncVodApi::class.java).fetchWithSync(tag, true) }.orEmpty()
        assertTrue("no categories for ${tag.value}", categories.isNotEmpty())
        val assetsApi = registry.get(VodAssetsApi.ByIdsApi::class.java)
        // The sequence yields the top level, then each next level of children until one is empty;
        // it is lazy, so categories are fetched only until firstOrNull finds a page of at least
        // two titles, each fetch passing VodOptions(0, 20).
        val assets = generateSequence(categories) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }
            .flatten()
            .map { category -> call { assetsApi.getByCategory(category.id, VodOptions(0, 20)) } }
            .firstOrNull { it.size > 1 }
        assertTrue("no titles for ${tag.value}", assets != null)

        // The title is opened, as its details screen does before it can be marked.
        assertTrue(call { assetsApi.getById(assets!![1].id) } != null)
        val favourites = registry.get(VodFavoritesApi.DefaultVodFavoritesApi::class.java)
        val marked = VodTagItem().apply {
            // The second title, index 1, is the one opened and marked.
            id = assets!![1].id
            this.tag = tag
            status = CachePriority.Force
        }
        call { favourites.addFavorites(tag, listOf(marked)) }
        // The client's favourites must hold exactly the marked id.
        assertEquals(listOf(marked.id), call { favourites.fetchFavorites(tag) }.orEmpty().map { it.id })

        // The partner forgets the title again when it is unmarked.
        val kept = StandInServer.store().account(MiddlewareJobsTest.LOGIN).favorites(tag.value)
        // kept is read once before removal and checked again after it, so the test expects the
        // removal to show in that same set.
        assertEquals(1, kept.size)
        call { favourites.removeFavorite(tag, marked.id, CachePriority.Force) }
        assertEquals(emptySet<String>(), kept)
    }

    @Test
    fun iviCatalogueAndFavourites() = browseAndMark(CmsVodServiceTag.ivi)

    @Test
    fun garnevexCatalogueAndFavourites() = browseAndMark(CmsVodServiceTag.garnevex)

    /**
     * The tag, not the test's name, decides which partner is exercised.
     */
    @Test
    fun obretroCatalogueAndFavourites() = browseAndMark(CmsVodServiceTag.nativemgg)
}
