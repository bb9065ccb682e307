/*
 * Routes each VOD asset call to one backend chosen by the service tag parsed out of the incoming
 * id. Every override parses the id: SeasonRequest for asset ids, TagRequest for category ids, and
 * AssetRef followed by SeasonRequest for stream ids. The override answers nullTag itself with an
 * empty list or null. For any other tag it hands the original, unparsed id plus the tag to the
 * backend picked by apiFor. Backends are resolved through get2 on first use and reused afterwards.
 */
package app.vod4

import app.base2.AssetRef
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.vod.VodAssetDbo
import app.vod11.SeasonRequest
import app.vod11.TagRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodAssetsRouter : VodAssetsApi.PinnedByIdApi() {
  /**
   * Backends are lazy, so a call that routes to one backend never creates the others.
   */
  // The nativemgg (Obretro) service's own asset API.
  private val mainApi: VodAssetsApiTorrovoObretro by lazy { get2(VodAssetsApiTorrovoObretro::class) }

  private val obretroApi: TorrovoObretroVodApi by lazy { get2(TorrovoObretroVodApi::class) }

  private val filmUaApi: TorrovoFilmUaVodApi by lazy { get2(TorrovoFilmUaVodApi::class) }

  private val moreTvApi: TorrovoMoreTvVodApi by lazy { get2(TorrovoMoreTvVodApi::class) }

  private val okkoTvApi: TorrovoOkkoTvVodApi by lazy { get2(TorrovoOkkoTvVodApi::class) }

  private val panArmApi: TorrovoPanArmVodApi by lazy { get2(TorrovoPanArmVodApi::class) }

  private val kinopoiskApi: TorrovoKinopoiskVodApi by lazy { get2(TorrovoKinopoiskVodApi::class) }

  private val iviApi: TntVodAssetsApi by lazy { get2(TntVodAssetsApi::class) }

  private val lavaTvApi: TorrovoLavaTvVodApi by lazy { get2(TorrovoLavaTvVodApi::class) }

  private val torrovoApi: TorrovoTorrovoVodApi by lazy { get2(TorrovoTorrovoVodApi::class) }

  private val extraApi: VodAssetsApiTorrovo by lazy { get2(VodAssetsApiTorrovo::class) }

  private val peerApi: PelleLixService2 by lazy { get2(PelleLixService2::class) }

  private val defaultApi: PelleLixService by lazy { get2(PelleLixService::class) }

  /** The service API for a tag; tags without their own API go to the default one. */
  private fun apiFor(tag: CmsVodServiceTag): VodAssetsApi.PinnedByIdTagApi = when (tag) {
    // Each tag matches exactly one branch. Adding a backend needs both a lazy property above and a
    // branch here; otherwise its tag silently falls through to defaultApi.
    CmsVodServiceTag.nativemgg -> mainApi
    CmsVodServiceTag.megogoktv -> obretroApi
    CmsVodServiceTag.filmua -> filmUaApi
    CmsVodServiceTag.moretv -> moreTvApi
    CmsVodServiceTag.okkotv -> okkoTvApi
    CmsVodServiceTag.panarm -> panArmApi
    CmsVodServiceTag.kinopoisk -> kinopoiskApi
    CmsVodServiceTag.tnt -> iviApi
    CmsVodServiceTag.lavaonlinetv -> lavaTvApi
    CmsVodServiceTag.kartinatv -> torrovoApi
    CmsVodServiceTag.garnevex -> extraApi
    CmsVodServiceTag.ivi -> peerApi
    else -> defaultApi
  }

  /**
   * Delegates to the backend's getTrailers, so this pin-aware lookup yields trailer streams and
   * passes along the full id, not the parsed part.
   */
  override suspend fun getByIdWithPin(
    id: String,
    pinCode: String?
  ): List<StreamDbo> {
    val serviceTag = SeasonRequest.parse(id).serviceTag
    return when (serviceTag) {
      // A nullTag id yields no streams and touches no backend.
      CmsVodServiceTag.nullTag -> emptyList()
      else -> apiFor(serviceTag).getTrailers(id, pinCode, serviceTag)
    }
  }

  override suspend fun getById2(
    id: String,
    pinCode: String?,
    checkPin: Boolean
  ): VodAssetDbo? {
    val tagInfo = SeasonRequest.parse(id)

    // An id whose parsed part is empty returns null before the tag is examined, so no backend gets
    // created for it.
    if (tagInfo.id.length <= 0) return null

    val serviceTag = tagInfo.serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> null
      else -> apiFor(serviceTag).getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
    }
  }

  override suspend fun getByCategory(
    categoryId: String,
    options: VodOptions
  ): List<VodAssetDbo> {
    // Category ids are parsed with TagRequest rather than SeasonRequest, and nullTag gives an
    // empty list.
    val serviceTag = TagRequest.parse(categoryId).serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> emptyList()
      else -> apiFor(serviceTag).fetchByCategory(categoryId, options, serviceTag)
    }
  }

  override suspend fun getByStream(
    streamId: String,
    options: PlaybackDataOptions
  ): PlaybackDataDbo? {
    // The stream id is unwrapped to its asset id, and that asset id's tag picks the backend, yet
    // the backend still receives the whole stream id.
    val parsedRef = AssetRef.FACTORY.fromString(streamId)
    val tagInfo = SeasonRequest.parse(parsedRef.assetId)

    val serviceTag = tagInfo.serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> null
      else -> apiFor(serviceTag).getPlaybackData(streamId, options, serviceTag)
    }
  }

  override suspend fun getByIdPinCode(
    id: String,
    pinCode: String?
  ): List<StreamDbo> {
    // Routes exactly like getByIdWithPin but delegates to getStreams instead of getTrailers.
    val serviceTag = SeasonRequest.parse(id).serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> emptyList()
      else -> apiFor(serviceTag).getStreams(id, pinCode, serviceTag)
    }
  }
}
