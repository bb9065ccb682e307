package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg6.EpgRepository.EnrichingEpgRepository
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.logging.LoggerFactory
import app.tracing.AsyncTracer

/**
 * Task that fetches a program with channel details at a specific time.
 * Combines program data from EPG with channel information.
 *
 * Input Bundle:
 * - time: Timestamp
 * - channelId: Channel ID
 *
 * Returns: the program combined with its channel, or null if either is not found
 */
class EpgByTimeHandler : ObjectBundleLoader() {

    private val programRepository: EnrichingEpgRepository by lazy {
        get2(EnrichingEpgRepository::class.java)
    }
    private val channelRepository: RefreshableChannelRepository by lazy {
        get2(RefreshableChannelRepository::class.java)
    }

    override suspend fun fetchObject(bundle: Bundle): Any? {
        // getLong without a default yields 0 when "time" is absent.
        val time = bundle.getLong("time")
        val channelId = bundle.getString("channelId", "")

        // Both lookups start before either is awaited, so they run concurrently.
        val programDeferred = AsyncTracer.runAsync(logger) {
            programRepository.getCurrentProgram(channelId = channelId, time = time)
        }

        val channelDeferred = AsyncTracer.runAsync(logger) {
            channelRepository.getChannelById(channelId)
        }

        // A null program returns before the channel result is awaited.
        val program = programDeferred.await()
        if (program == null) return null

        // A missing channel also yields null, so callers cannot tell which lookup failed.
        val channel = channelDeferred.await()
            ?: return null

        return program.withChannel(channel)
    }

    companion object {
        private val logger = LoggerFactory.forTag("Epg_GetByTime")
    }
}
