/*
 * Routes a season's episode request to a per-service loader chosen by the service tag parsed from
 * the season id. Each loader is resolved lazily, so a request resolves only the loader its tag
 * selects. Most branches call loadSeason, two call fetchEpisodes, unlisted tags go to a fallback
 * loader, and the null tag returns an empty list without touching any loader.
 */
package app.vod5

import app.vod11.SeasonRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodEpisodesRouter: EpisodeApi.PrimarySource() {
    /**
     * Each handler is resolved on first access and then reused by later calls on this router.
     */
    private val generalHandler: TorrovoVodEpisodesApi  by lazy { resolve(TorrovoVodEpisodesApi::class) }
    private val seriesHandler: ObretroEpisodesApi by lazy { resolve(ObretroEpisodesApi::class) }
    private val moviesHandler: VodSeasonLoader by lazy { resolve(VodSeasonLoader::class) }
    private val torrovoHandler: TorrovoFilmUaEpisodesApi by lazy { resolve(TorrovoFilmUaEpisodesApi::class) }
    private val clipsHandler: MoreTvEpisodesApi by lazy { resolve(MoreTvEpisodesApi::class) }
    private val trailersHandler: OkkoTvEpisodesApi by lazy { resolve(OkkoTvEpisodesApi::class) }
    private val extrasHandler: PanArmEpisodesApi by lazy { resolve(PanArmEpisodesApi::class) }
    private val bonusHandler: KinopoiskVodEpisodesApi by lazy { resolve(KinopoiskVodEpisodesApi::class) }
    private val liveHandler: TntEpisodesApi by lazy { resolve(TntEpisodesApi::class) }
    private val shortsHandler: LavaTvVodEpisodesApi by lazy { resolve(LavaTvVodEpisodesApi::class) }
    private val specialsHandler: TorrovoEpisodesApi2 by lazy { resolve(TorrovoEpisodesApi2::class) }
    private val filmHandler: VodEpisodesApi by lazy { resolve(VodEpisodesApi::class) }
    /**
     * This resolves the same type as moviesHandler but through its own lazy property, and serves
     * every tag without a branch.
     */
    private val fallbackHandler : VodSeasonLoader by lazy { resolve(VodSeasonLoader::class) }

    /**
     * The chosen loader's result is returned as is, so a null from a loader reaches the caller.
     */
    override suspend fun fetchEpisodes(seasonId: String, options: VodOptions) : List<VodAssetDbo>? {
        // The full seasonId still goes to the loader along with the tag; parsing here only picks
        // the branch.
        val tag = SeasonRequest.parse(seasonId).serviceTag

        return when(tag) {
            // An unset tag yields an empty list, not null.
            CmsVodServiceTag.nullTag -> emptyList()
            CmsVodServiceTag.kartinatv -> generalHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.nativemgg -> seriesHandler.loadSeasonEpisodes(seasonId,options,tag)
            CmsVodServiceTag.megogoktv -> moviesHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.filmua -> torrovoHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.moretv -> clipsHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.okkotv -> trailersHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.panarm -> extrasHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.kinopoisk -> bonusHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.tnt -> liveHandler.loadSeason(seasonId,options,tag)
            CmsVodServiceTag.lavaonlinetv -> shortsHandler.loadSeason(seasonId,options,tag)
            // The garnevex and ivi loaders are called through fetchEpisodes instead of
            // loadSeason.
            CmsVodServiceTag.garnevex -> specialsHandler.fetchEpisodes(seasonId,options,tag)
            CmsVodServiceTag.ivi -> filmHandler.fetchEpisodes(seasonId,options,tag)
            else ->  fallbackHandler.loadSeason(seasonId,options,tag)
        }
    }

}
