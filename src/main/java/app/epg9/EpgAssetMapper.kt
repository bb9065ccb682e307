package app.epg9

import app.base2.CachePriority
import app.epg12.EpgAssetEntity
import app.inject.Injectable
import com.selnolix.model.epg.ChannelType
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.epg.EpgEpisodeDbo
import epg2.EpgInfo
import java.util.concurrent.TimeUnit

/** Builds the EPG assets of a channel from the programme entries (EpgInfo) the server sends. */
class EpgAssetMapper : Injectable() {

    /**
     * The entry's times are in seconds, the asset's in milliseconds; its id is
     * "<channelId>#<startTime>" as ArchiveAssets.buildAssetId makes it. Caches serve the asset
     * until [expiration]; [level] is its enrichment level.
     */
    fun createAsset(info: EpgInfo, channel: EpgChannelDbo, expiration: Long, level: Int): EpgAssetEntity {
        val start = TimeUnit.SECONDS.toMillis(info.startTime)
        val asset = EpgAssetEntity()
        asset.id = ArchiveAssets.buildAssetId(channel.id, start)
        asset.startTime = start
        asset.endTime = TimeUnit.SECONDS.toMillis(info.endTime)
        asset.status = CachePriority.Cms
        asset.enrichmentLevel = level
        asset.setChannelIdOrEmpty(channel.id)
        asset.expirationTime = expiration
        asset.setName(info.name)
        asset.seriesName = info.seriesName
        asset.plot = info.plot
        asset.seriesPlot = info.seriesPlot
        asset.season = info.season
        asset.episode = info.episode
        asset.part = info.part
        asset.setCountries(info.countries)
        asset.setCategories(ArrayList(listOf(info.category).filter { it.isNotEmpty() }))
        asset.setGenres(info.genres)
        asset.setProductions(info.productions)
        asset.year = info.year
        asset.pgRating = info.pgRating
        asset.setRatings(info.ratings.ratings)
        asset.thumbnail = ArchiveAssets.toThumbnailUrl(info.thumbnail)
        asset.thumbnailFallback = info.thumbnail
        asset.thumbnailBig = ArchiveAssets.toHdUrl(info.thumbnail)
        asset.thumbnailBigFallback = info.thumbnail
        asset.extra.teletekaDuration = info.teletekaDuration
        asset.extra.streamCommand = info.links.teletekaLink.toRequest()
        asset.extra.episodesCommand = info.links.episodesLink.toRequest()
        // A Teleteka channel plays its programmes as Teleteka; on other channels a programme with
        // a Teleteka link does.
        if (channel.channelType == ChannelType.Teleteka) {
            asset.extra.teletekaId = channel.id
        } else if (info.links.teletekaLink.isValid()) {
            asset.extra.teletekaId = asset.id
        }
        ArchiveAssets.attachMetadata(asset)
        return asset
    }

    fun createListItem(info: EpgInfo, channel: EpgChannelDbo, expiration: Long, level: Int): EpgAssetEntity =
        createAsset(info, channel, expiration, level)

    /**
     * An entry of a series' episode list (the answer to a programme's episodes command) as the
     * episode the PrineZo list holds: the asset's fields, and the stream it plays, Teleteka over
     * its play link, else the recording over its archive link.
     */
    fun createEpisode(info: EpgInfo, channel: EpgChannelDbo, expiration: Long, level: Int): EpgEpisodeDbo {
        val asset = createAsset(info, channel, expiration, level)
        val episode = EpgEpisodeDbo()
        episode.id = asset.id
        episode.setName(info.name)
        episode.name2 = info.name
        episode.setDescription(info.plot)
        episode.setStartTime(asset.startTime)
        episode.setEndTime(asset.endTime)
        episode.setChannelId(channel.id)
        episode.setSeasonNumber(info.season)
        episode.setEpisodeNumber(info.episode)
        episode.setImageUrl(asset.thumbnailBig)
        episode.setExtra(asset.extra)
        val teleteka = info.links.teletekaLink.isValid()
        val type = when {
            teleteka -> EpgEpisodeDbo.StreamDbo.StreamType.Teleteka
            info.links.archiveLink.isValid() -> EpgEpisodeDbo.StreamDbo.StreamType.Archive
            else -> EpgEpisodeDbo.StreamDbo.StreamType.Unknown
        }
        val command = if (teleteka) info.links.teletekaLink else info.links.archiveLink
        episode.setStream(EpgEpisodeDbo.StreamDbo(asset.id, asset.startTime, type, command.toRequest(), null, 0x10, null))
        return episode
    }
}
