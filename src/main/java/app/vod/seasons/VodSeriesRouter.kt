/*
 * Resolves a series or season id to the service that owns it and forwards the lookup to that
 * service's DefaultSeriesApi. fetchSeries and fetchItem both parse the id with SeasonRequest and
 * answer the None tag with an empty result. Any other tag goes through apiFor. Each service API is
 * built lazily on first use through getApi, so a service this router is never asked about is never
 * built here.
 */
package app.vod.seasons

import app.vod11.SeasonRequest
import com.selnolix.model.vod.SeasonBuilder as VodSeriesModel
import com.selnolix.model.vod.SeasonBuilder as VodSeasonModel
import com.selnolix.model.vod.service.CmsVodServiceTag

// Picks the seasons API by the service tag that the requested id carries.
class VodSeriesRouter : VodSeriesApi.FallbackSeriesApi() {

    override suspend fun fetchSeries(seriesId: String): List<VodSeriesModel> {
        // The service tag is the authority of the ref id, for series and season ids alike.
        return when (val tag = SeasonRequest.parse(seriesId).serviceTag) {
            // An id with no recognised service returns an empty list without calling any API; it
            // does not fall through to defaultApi.
            CmsVodServiceTag.None -> emptyList()
            else -> apiFor(tag).getSeasons(seriesId, tag)
        }
    }

    override suspend fun fetchItem(id: String): VodSeriesModel? {
        return when (val tag = SeasonRequest.parse(id).serviceTag) {
            // Follows the same None rule as fetchSeries, but a single-season lookup answers null.
            CmsVodServiceTag.None -> null
            else -> apiFor(tag).getSeason(id, tag)
        }
    }

    // The same services as the episode and category routers.
    private fun apiFor(tag: CmsVodServiceTag): VodSeriesApi.DefaultSeriesApi = when (tag) {
        // Tags and field names do not always match: kartinatv goes to torrovoApi and megogoktv to
        // obretroApi. Any tag not listed falls through to defaultApi.
        CmsVodServiceTag.kartinatv -> torrovoApi
        CmsVodServiceTag.nativemgg -> nativemggApi
        CmsVodServiceTag.megogoktv -> obretroApi
        CmsVodServiceTag.filmua -> filmUaApi
        CmsVodServiceTag.moretv -> moreTvApi
        CmsVodServiceTag.okkotv -> okkoApi
        CmsVodServiceTag.panarm -> panarmApi
        CmsVodServiceTag.kinopoisk -> kinopoiskApi
        CmsVodServiceTag.tnt -> tntApi
        CmsVodServiceTag.lavaonlinetv -> lavaTvApi
        CmsVodServiceTag.garnevex -> garneVexApi
        CmsVodServiceTag.ivi -> iviApi
        else -> defaultApi
    }

    /**
     * Each lazy field calls getApi once, when its tag is first routed, and reuses that instance
     * afterwards.
     */
    private val torrovoApi by lazy { getApi(TorrovoVodSeasonsApi::class) }
    private val nativemggApi by lazy { getApi(VodSeasonsApi2::class) }
    private val filmUaApi by lazy { getApi(FilmUaSeasonsProvider::class) }
    private val obretroApi by lazy { getApi(ObretroTorrovoVodSeasonsApi::class) }
    private val moreTvApi by lazy { getApi(TorrovoMoreTvSeasonsApi::class) }
    private val okkoApi by lazy { getApi(TorrovoOkkoTvSeasonsApi::class) }
    private val panarmApi by lazy { getApi(TorrovoPanArmSeasonsApi::class) }
    private val tntApi by lazy { getApi(TorrovoTntSeasonsApi::class) }
    private val kinopoiskApi by lazy { getApi(KinopoiskVodSeasonsApi::class) }
    private val lavaTvApi by lazy { getApi(LavaTvVodSeasonsApi::class) }
    private val garneVexApi by lazy { getApi(VodSeasonsApi3::class) }
    private val iviApi by lazy { getApi(IviVodSeasonsApi::class) }
    /**
     * The base VodSeasonsApi, used for every tag without its own entry in apiFor.
     */
    private val defaultApi by lazy { getApi(VodSeasonsApi::class) }
}
