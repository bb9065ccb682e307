package app.vod4

import app.base2.CachePriority
import app.clock.TimeSync
import com.selnolix.model.vod.VodAssetDbo
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/**
 * The central's memory store of VOD assets serves a cached asset only until its sync time: once
 * the clock passes it, the asset counts as missing (by id and in a batch), so it is fetched again.
 */
@RunWith(RobolectricTestRunner::class)
class MemoryVodAssetsExpiryTest {

    @Test
    fun aCachedAssetIsMissingOnceItsSyncTimeHasPassed() = runBlocking {
        val memory = MemoryVodAssetsApi()
        val asset = VodAssetDbo().apply {
            id = "filmua:f101"
            status = CachePriority.Force
            syncTime = TimeSync.instance.currentTime() + 60_000L
        }
        memory.put(listOf(asset))
        assertEquals(asset.id, memory.get(asset.id)?.id)
        assertEquals(listOf(asset.id), memory.getByIds(listOf(asset.id)).map { it.id })

        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        assertNull(memory.get(asset.id))
        assertTrue(memory.getByIds(listOf(asset.id)).isEmpty())
    }
}
