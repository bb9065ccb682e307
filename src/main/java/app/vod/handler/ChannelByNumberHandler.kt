/*
 * Reads the integer "number" from the bundle and, when it is positive, asks the lazily obtained
 * channel repository for that channel and converts it to an EpgChannel, otherwise returning null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.epg7.ChannelRepository.RefreshableChannelRepository
import com.selnolix.model.epg.EpgChannel

/**
 * Returns the channel with the number from the bundle
 */
class ChannelByNumberHandler : ObjectBundleLoader() {
	private val channelService: RefreshableChannelRepository by lazy {
		getService(RefreshableChannelRepository::class)
	}

	override suspend fun fetchObject(bundle: Bundle): EpgChannel? {
		// A missing key gives -1, and zero is rejected as well, so both return null without a
		// repository call.
		val channelNumber = bundle.getInt("number", -1).takeIf { it > 0 } ?: return null
		return channelService.getChannelByNumber(channelNumber)?.toEpgChannel()
	}
}
