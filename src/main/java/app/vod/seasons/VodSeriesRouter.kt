package app.vod.seasons

import app.vod.request.CmsVodRequestWithCategories
import app.vod.request.CmsVodSeasonRequest
import com.selnolix.model.vod.VodSeriesModel
import com.selnolix.model.vod.service.CmsVodServiceTag

// Picks the seasons API by the service tag that the requested id carries.
class VodSeriesRouter : VodSeriesApi.FallbackSeriesApi() {

    override suspend fun fetchSeries(seriesId: String): List<VodSeriesModel> {
        // Series ids are parsed as CmsVodRequestWithCategories, while fetchItem parses its id as
        // CmsVodSeasonRequest.
        return when (val tag = CmsVodRequestWithCategories.reqFrom(seriesId).serviceTag) {
            // None returns an empty list without creating or calling any API.
            CmsVodServiceTag.None -> emptyList()
            CmsVodServiceTag.Torrovo -> torrovoApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.TorrovoFilmUa -> filmUaApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Obretro -> obretroApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Okko -> okkoApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Panarm -> panarmApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Tnt -> tntApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Kinopoisk -> kinopoiskApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Zabava -> zabavaApi.getSeasons(seriesId, tag)
            // Nativemgg, Kin and Ivi are called through requestSeasons rather than getSeasons.
            CmsVodServiceTag.Nativemgg -> nativemggApi.requestSeasons(seriesId, tag)
            CmsVodServiceTag.Kaban -> kabanApi.getSeasons(seriesId, tag)
            CmsVodServiceTag.Kin -> kinApi.requestSeasons(seriesId, tag)
            CmsVodServiceTag.Ivi -> iviApi.requestSeasons(seriesId, tag)
            else -> defaultApi.getSeasons(seriesId, tag)
        }
    }

    override suspend fun fetchItem(id: String): VodSeriesModel? {
        return when (val tag = CmsVodSeasonRequest.reqFrom(id).serviceTag) {
            // None returns null without creating or calling any API.
            CmsVodServiceTag.None -> null
            CmsVodServiceTag.Torrovo -> torrovoApi.getSeason(id, tag)
            CmsVodServiceTag.TorrovoFilmUa -> filmUaApi.getSeason(id, tag)
            CmsVodServiceTag.Obretro -> obretroApi.getSeason(id, tag)
            CmsVodServiceTag.Okko -> okkoApi.getSeason(id, tag)
            CmsVodServiceTag.Panarm -> panarmApi.getSeason(id, tag)
            CmsVodServiceTag.Tnt -> tntApi.getSeason(id, tag)
            CmsVodServiceTag.Kinopoisk -> kinopoiskApi.getSeason(id, tag)
            CmsVodServiceTag.Zabava -> zabavaApi.getSeason(id, tag)
            CmsVodServiceTag.Nativemgg -> nativemggApi.getSeason(id, tag)
            CmsVodServiceTag.Kaban -> kabanApi.getSeason(id, tag)
            CmsVodServiceTag.Kin -> kinApi.getSeason(id, tag)
            // Here only Ivi uses requestSeason; Nativemgg and Kin go through getSeason for single
            // items.
            CmsVodServiceTag.Ivi -> iviApi.requestSeason(id, tag)
            else -> defaultApi.getSeason(id, tag)
        }
    }

    /**
     * Each API comes from getApi on first use under Kotlin's default synchronized lazy, so a
     * service that is never routed to is never created.
     */
    private val torrovoApi by lazy { getApi(TorrovoSeasonsApi::class) }
    private val nativemggApi by lazy { getApi(NativemggSeasonsApi::class) }
    private val kabanApi by lazy { getApi(KabanSeasonsApi::class) }
    /**
     * FilmUa goes through FilmUaSeasonsProvider, which differs from VodSeasonsApi only in its
     * logger tag.
     */
    private val filmUaApi by lazy { getApi(FilmUaSeasonsProvider::class) }
    private val obretroApi by lazy { getApi(ObretroSeasonsApi::class) }
    private val okkoApi by lazy { getApi(OkkoSeasonsApi::class) }
    private val panarmApi by lazy { getApi(PanarmSeasonsApi::class) }
    private val tntApi by lazy { getApi(TntSeasonsApi::class) }
    private val kinopoiskApi by lazy { getApi(KinopoiskSeasonsApi::class) }
    private val zabavaApi by lazy { getApi(ZabavaSeasonsApi::class) }
    private val kinApi by lazy { getApi(KinSeasonsApi::class) }
    private val iviApi by lazy { getApi(IviVodSeasonsApi::class) }
    /**
     * Every tag not matched above lands here, in both methods.
     */
    private val defaultApi by lazy { getApi(VodSeasonsApi::class) }
}
