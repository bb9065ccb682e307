package app.vod4

import app.base2.AssetRef
import app.vod11.SeasonRequest
import app.vod11.TagRequest
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Routes each VOD call to one backend chosen by the service tag decoded from the incoming id. Tags
 * without a branch here fall through to defaultApi.
 */
class VodAssetsRouter : VodServiceBase() {
  /**
   * Backends are lazy, so a call that routes to one backend never creates the others.
   */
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

  /**
   * Trailer lookup. An id whose tag is nullTag gets an empty list, never null, so callers can
   * iterate the result directly.
   */
  override suspend fun getByIdWithPin(
    id: String,
    pinCode: String
  ): Any? {
    // The tag is read from the id alone. The untouched id, pin and tag are all passed to the
    // backend, so the backend sees the original id.
    val serviceTag = SeasonRequest.Companion.get(id).serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> emptyList<Nothing>()
      CmsVodServiceTag.nativemgg -> mainApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.megogoktv -> obretroApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.filmua -> filmUaApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.moretv -> moreTvApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.okkotv -> okkoTvApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.panarm -> panArmApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.kinopoisk -> kinopoiskApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.tnt -> iviApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.lavaonlinetv -> lavaTvApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.kartinatv -> torrovoApi.getTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.garnevex -> extraApi.fetchTrailers(id, pinCode, serviceTag)
      CmsVodServiceTag.ivi -> peerApi.getTrailers(id, pinCode, serviceTag)
      else -> defaultApi.getTrailers(id, pinCode, serviceTag)
    }
  }

  /**
   * Single-asset lookup. Unlike the list-style calls, a missing or untagged asset yields null.
   */
  override suspend fun getByIdWithPin(
    id: String,
    pinCode: String,
    checkPin: Boolean
  ): Any? {
    // This is parsed once so both the id check and the tag come from the same result.
    val tagInfo = SeasonRequest.Companion.get(id)

    // An empty parsed id stops here with null, before the tag is consulted or any backend is
    // touched.
    if (tagInfo.id.length <= 0) return null

    val serviceTag = tagInfo.serviceTag
    return when (serviceTag) {
      // This is null rather than an empty list because the result is a single asset.
      CmsVodServiceTag.nullTag -> null
      CmsVodServiceTag.nativemgg -> mainApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.megogoktv -> obretroApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.filmua -> filmUaApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.moretv -> moreTvApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.okkotv -> okkoTvApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.panarm -> panArmApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.kinopoisk -> kinopoiskApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.tnt -> iviApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.lavaonlinetv -> lavaTvApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.kartinatv -> torrovoApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.garnevex -> extraApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      CmsVodServiceTag.ivi -> peerApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
      else -> defaultApi.getByIdWithPinAndTag(id, pinCode, checkPin, serviceTag)
    }
  }

  /**
   * Category listing. Unlike the other calls, the tag comes from TagRequest applied to the
   * category id, not from SeasonRequest.
   */
  override suspend fun getByCategory(
    categoryId: String,
    options: VodOptions
  ): Any? {
    val serviceTag = TagRequest.Companion.get(categoryId).serviceTag
    return when (serviceTag) {
      // An untagged category gives an empty list, so the caller shows nothing instead of failing.
      CmsVodServiceTag.nullTag -> emptyList<Nothing>()
      CmsVodServiceTag.nativemgg -> mainApi.getByCategoryId(categoryId, options, serviceTag)
      CmsVodServiceTag.megogoktv -> obretroApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.filmua -> filmUaApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.moretv -> moreTvApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.okkotv -> okkoTvApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.panarm -> panArmApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.kinopoisk -> kinopoiskApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.tnt -> iviApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.lavaonlinetv -> lavaTvApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.kartinatv -> torrovoApi.fetchByCategory(categoryId, options, serviceTag)
      CmsVodServiceTag.garnevex -> extraApi.fetchCategoryAssets(categoryId, options, serviceTag)
      CmsVodServiceTag.ivi -> peerApi.fetchByCategory(categoryId, options, serviceTag)
      else -> defaultApi.fetchByCategory(categoryId, options, serviceTag)
    }
  }

  /**
   * Playback data lookup. An untagged stream gives null.
   */
  override suspend fun getByStream(
    streamId: String,
    options: PlaybackDataOptions
  ): Any? {
    // The stream id bundles an asset reference. Only its asset id decides the tag, but backends
    // receive the full streamId.
    val parsedRef = AssetRef.Companion.parse(streamId)
    // The tag comes from the parsed asset id, so two streams of one asset always route to the same
    // backend.
    val tagInfo = SeasonRequest.Companion.get(parsedRef.assetId)

    val serviceTag = tagInfo.serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> null
      CmsVodServiceTag.nativemgg -> mainApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.megogoktv -> obretroApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.filmua -> filmUaApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.moretv -> moreTvApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.okkotv -> okkoTvApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.panarm -> panArmApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.kinopoisk -> kinopoiskApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.tnt -> iviApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.lavaonlinetv -> lavaTvApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.kartinatv -> torrovoApi.getPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.garnevex -> extraApi.fetchPlaybackData(streamId, options, serviceTag)
      CmsVodServiceTag.ivi -> peerApi.getPlaybackData(streamId, options, serviceTag)
      else -> defaultApi.getPlaybackData(streamId, options, serviceTag)
    }
  }

  /**
   * Stream list for an asset. The nullTag case gives an empty list, matching the trailer lookup.
   */
  override suspend fun getByIdPinCode(
    id: String,
    pinCode: String
  ): Any? {
    val serviceTag = SeasonRequest.Companion.get(id).serviceTag
    return when (serviceTag) {
      CmsVodServiceTag.nullTag -> emptyList<Nothing>()
      CmsVodServiceTag.nativemgg -> mainApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.megogoktv -> obretroApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.filmua -> filmUaApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.moretv -> moreTvApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.okkotv -> okkoTvApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.panarm -> panArmApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.kinopoisk -> kinopoiskApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.tnt -> iviApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.lavaonlinetv -> lavaTvApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.kartinatv -> torrovoApi.getStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.garnevex -> extraApi.fetchStreams(id, pinCode, serviceTag)
      CmsVodServiceTag.ivi -> peerApi.getStreams(id, pinCode, serviceTag)
      else -> defaultApi.getStreams(id, pinCode, serviceTag)
    }
  }
}
