package app.cms

import app.api.ApiRouteRegistry
import app.api2.InitializationManager
import app.vod.api.VodApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProbeKtTest {
    @Test
    fun probe() {
        StandInServer.restart()
        val registry = ApiRouteRegistry()
        runBlocking(Dispatchers.IO) {
            registry.get(InitializationManager::class.java).initialize("100100", "4217")
            val api = registry.get(app.vod.api.VodCategoriesApiTorrovo::class.java)
            try { println("PROBE direct " + api.fetchByTag(CmsVodServiceTag.filmua)) } catch (e: Throwable) { e.printStackTrace(System.out) }
            val client = registry.get(app.api2.TorrovoApi::class.java)
            val command = app.api2.ApiCommand("GET", "vod/categories", true, "vod_get_categories", mapOf("service" to "filmua"), true)
            try { println("PROBE raw " + client.send(command, serializer = kotlinx.serialization.json.JsonElement.serializer())) } catch (e: Throwable) { e.printStackTrace(System.out) }
        }
    }
}
