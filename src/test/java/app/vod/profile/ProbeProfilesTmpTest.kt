package app.vod.profile

import app.api.ApiRouteRegistry
import app.api2.InitializationManager
import app.api2.MiddlewareJobsTest
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// TEMPORARY probe (to be deleted)
@RunWith(RobolectricTestRunner::class)
class ProbeProfilesTmpTest {
    private fun <T> call(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { withTimeout(30_000) { block() } }

    @Test
    fun probe() {
        val registry: ApiRouteRegistry = MiddlewareJobsTest.startRegistry()
        call { registry.get(InitializationManager::class.java).initialize(MiddlewareJobsTest.LOGIN, MiddlewareJobsTest.PASSWORD) }
        val api = registry.get(VodProfilesApi::class.java)
        val out = StringBuilder()
        try { out.append("direct=").append(call { api.getProfiles(CmsVodServiceTag.garnevex) }.map { it.title }) } catch (e: Throwable) { out.append("direct threw ").append(e.toString()).append(e.stackTrace.take(8).joinToString()) }
        try { out.append(" proxy=").append(call { registry.get(VodServiceBase.DefaultImpl::class.java).syncTag(CmsVodServiceTag.garnevex) }?.map { it.title }) } catch (e: Throwable) { out.append(" proxy threw ").append(e) }
        try { out.append(" combined=").append(call { registry.get(VodServiceBase.TagFetcher::class.java).syncTag(CmsVodServiceTag.garnevex) }?.map { it.title }) } catch (e: Throwable) { out.append(" combined threw ").append(e) }
        try { out.append(" current=").append(call { registry.get(VodServiceBase.TagFetcher::class.java).fetchTag(CmsVodServiceTag.garnevex) }?.title) } catch (e: Throwable) { out.append(" current threw ").append(e) }
        throw AssertionError(out.toString())
    }
}
