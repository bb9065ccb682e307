/*
 * Adapts one VOD service's HTTP endpoints to the VodAssetsApi contract, turning ids from the app
 * into catalog rows, asset details, episodes, streams, trailers and playback data. Incoming ids
 * are parsed into AssetRef, SeasonRequest or VodSubTagUri values, sent through apiClient, and
 * decoded into the private serializable classes below, whose getters turn nulls into empty
 * defaults. The decoded lists and details are mapped into VodAssetDbo rows by the loader
 * dependencies, and episode lists and details are stored before they are returned. Stream and
 * trailer ids are PlaybackRequest refs built from an asset, and getPlaybackData later reads them
 * back.
 */
package app.vod4

import android.net.Uri
import app.api3.ApiRequest
import app.api3.ObretroApi
import app.base2.AssetRef
import app.ext.getString3
import app.logging.LoggerFactory
import app.obretro.data.ObretroEpisodeListResponse
import app.obretro.data.ObretroVodAssetBaseInfo
import app.obretro.data.VodAssetInfoResponse
import app.playback.resume.PlaybackResumer
import app.playback19.PlaybackRequestBuilder
import app.res.StringIds
import app.tracing.traced
import app.vod.seasons.VodSeriesApi.TrackerSeriesApi
import app.vod11.PlaybackRequest
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.ServiceTagFetcher
import app.vod12.EpisodeListMapper
import app.vod12.ObretroVodAssetExtra
import app.vod12.VodAssetInfoLoader
import app.vod12.VodAssetLoader
import app.vod12.VodSubTagUri
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obretro.ObretroBaseResponse
import java.util.UUID

/**
 * VOD assets API of the Obretro (nativemgg) service: its catalog pages, details, episodes,
 * streams and trailers come from the Obretro video endpoints. A stream or trailer is a playback
 * request ref on the asset: the stream's url, or for a trailer not resolved yet the trailer's
 * video id.
 */
class VodAssetsApiTorrovoObretro : VodAssetsApi.PinnedByIdTagApi()
{
	companion object {
		/**
		 * Shared by every traced call in this class, so all of its spans log under one name.
		 */
		private val logger = LoggerFactory.newLogger("VodAssetsApi_Torrovo_Obretro")
	}

	/**
	 * Each dependency is resolved through get on first use, not when the API is constructed.
	 */
	private val apiClient: ObretroApi by lazy { get(ObretroApi::class) }
	/**
	 * Used both to fetch asset info and, through its service, to store episodes and asset details.
	 */
	private val vodStreamRepository: VodAssetInfoLoader by lazy { get(VodAssetInfoLoader::class) }
	/**
	 * Pin-aware asset lookup; getStreams and getTrailers return an empty list when it yields null.
	 */
	private val streamApi: VodAssetsApi.ByIdsApi by lazy { get(VodAssetsApi.ByIdsApi::class) }
	private val requestApi: TrackerSeriesApi by lazy { get(TrackerSeriesApi::class) }
	private val vodRepository: VodAssetLoader by lazy { get(VodAssetLoader::class) }
	private val vodInfoRepository: EpisodeListMapper by lazy { get(EpisodeListMapper::class) }
	private val tagService: ServiceTagFetcher by lazy { get(ServiceTagFetcher::class) }
	private val playbackRepository: PlaybackRequestBuilder by lazy { get(PlaybackRequestBuilder::class) }
	private val playbackCache: PlaybackResumer by lazy { get(PlaybackResumer::class) }

	/**
	 * The streamId is parsed as an AssetRef, and its trailer flag decides between the pin-checked
	 * asset path and the URI-only path of loadPlaybackData.
	 */
	override suspend fun getPlaybackData(
		streamId: String,
		options: PlaybackDataOptions,
		tag: CmsVodServiceTag,
	): PlaybackDataDbo? =
		traced(logger, "getPlaybackData") {
			val assetRef = AssetRef.FACTORY.fromString(streamId)
			// Non-trailer refs are played only if the asset can be loaded with the given pin code;
			// otherwise the result is null. Trailer refs skip this lookup.
			if (!assetRef.trailer) {
				val asset = streamApi.getByIdWithOptions(assetRef.assetId, options.pinCode)
					?: return@traced null
				val playbackData = PlaybackDataDbo()
				// For ids produced by getStreams, the playbackUrl is the HLS url that came back
				// from the stream endpoint, possibly with the audio track index patched in.
				playbackData.contentId = PlaybackRequest.fromUriString(streamId).playbackUrl
				playbackData.syncMode = PlaybackData.SeekMode.PreviousSync
				// Resume state is applied first, and the asset destination is then filled in with
				// the caller's entry point.
				playbackCache.resumePlayback(playbackData)
				playbackRepository.fillAssetDestination(
					playbackData,
					asset,
					entryPoint = options.entryPoint,
				)
				return@traced playbackData
			}
			loadPlaybackData(streamId)
		}

	override suspend fun getStreams(
		id: String,
		pinCode: String?,
		tag: CmsVodServiceTag,
	): List<StreamDbo> =
		traced(logger, "getStreams") {
			val asset = streamApi.getByIdWithOptions(id, pinCode)
			if (asset == null) return@traced emptyList()
			// The id is parsed only to get the video id that the stream endpoint expects.
			val request = SeasonRequest.parse(id)
			val response = apiClient.send(
				ApiRequest.Endpoints.Stream2.instance,
				mapOf("video_id" to request.id),
				"",
				true,
				VodStreamsResponse.serializer(),
			)
			val audioTracks = response.getData().getAudioTracks()
			val defaultUrl: String = response.getData().getUrl()
			// With no source url there is nothing to play, so audio tracks that are present are
			// dropped too.
			if (defaultUrl.isEmpty()) return@traced emptyList()
			// Without audio tracks, a single default stream uses the url exactly as returned.
			if (audioTracks.isEmpty()) {
				return@traced StreamDbo().also { stream ->
					stream.id = PlaybackRequest.fromAsset(defaultUrl, asset).toString()
					stream.name = "default"
					// Each playback gets its own session id, which the player's reporter hands to the history.
					stream.extra.title = UUID.randomUUID().toString()
					stream.format = Stream.StreamFormat.Hls
					stream.quality = Stream.StreamQuality.Dynamic
				}.let(::listOf)
			}
			// Tracks are ordered by index, and each track's url is the default url with its index
			// patched into the path. For example, .../a/3/x.m3u8 with index 2 becomes
			// .../a/2/x.m3u8. A track without an index reads as -1, sorts first, and writes -1
			// into the path.
			audioTracks
				.sortedBy(VodAudioTrack::getIndex)
				.map { track ->
					StreamDbo().also { stream ->
						val trackStreamId = defaultUrl.replacePathId(track.getIndex())
						stream.id = PlaybackRequest.fromAsset(trackStreamId, asset).toString()
						stream.extra.title = UUID.randomUUID().toString()
						stream.isVideo = false
						stream.name = track.getLangOriginal()
						stream.format = Stream.StreamFormat.Hls
						stream.quality = Stream.StreamQuality.Dynamic
					}
				}
		}

	override suspend fun getTrailers(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> =
		traced(logger, "getTrailers") {
			val asset = streamApi.getByIdWithOptions(id, pinCode)
			if (asset == null) return@traced emptyList()
			// Trailer data is read from the asset's images field; if it can't be deserialized, the
			// asset has no trailers.
			val extra = runCatching { ObretroVodAssetExtra.deserializeFrom(asset.images) }.getOrNull()
				?: return@traced emptyList()
			val trailerId = extra.trailerId.takeIf(String::isNotEmpty) ?: return@traced emptyList()
			val playbackRequest = PlaybackRequest.fromAsset(trailerId, asset, true)
			// A failed trailer lookup leaves only the trailer request itself
			val playbackResponseUrl = try {
				loadTrailerPlayback(trailerId)?.contentId
			} catch (e: Exception) {
				""
			}
			val actualTrailerRequest = playbackResponseUrl
					?.takeIf(String::isNotEmpty)
					?.let { rawUrl ->
						PlaybackRequest.fromAsset(rawUrl, asset, true)
					}
			// Yields one or two streams: the ref with the resolved url first, when there is one,
			// then the ref that carries the trailer id.
			listOfNotNull(
						actualTrailerRequest?.let { toCommonStream(it) },
						toCommonStream(playbackRequest)
				)
		}

	override suspend fun getByCategoryId(
		categoryId: String,
		options: VodOptions,
		tag: CmsVodServiceTag,
	): List<VodAssetDbo> =
		traced(logger, "getByCategoryId", { emptyList() }) {
			val parsedCategoryId = VodSubTagUri.Companion.fromString(categoryId)
			// Recommendation categories read the digest feed; all other categories page through
			// the video or collection listing.
			if (parsedCategoryId.isRecommendation) {
				loadVodFeed(options)
			} else {
				loadCategoryVods(parsedCategoryId, options)
			}
		}

	override suspend fun getByIdWithPinAndTag(
		id: String,
		pinCode: String?,
		checkPin: Boolean,
		tag: CmsVodServiceTag,
	): VodAssetDbo? =
		traced(logger, "getById2") {
			val requestId = SeasonRequest.parse(id)
			// Ids with a series part resolve to an episode through the season's listing; all
			// other ids load asset details directly.
			if (requestId.hasSeries()) {
				loadVodInfo(requestId, VodOptions().withPinCode(pinCode))
			} else {
				loadVodStreamUrl(requestId)
			}
		}

	/**
	 * Every trailer stream gets the same localized default title and the HLS, dynamic-quality
	 * format; only the id differs between them.
	 */
	fun toCommonStream(id: AssetRef): StreamDbo =
		StreamDbo().also { stream ->
			stream.id = id.toString()
			stream.name = getString3(StringIds.defaultTrailerTitle)
			stream.format = Stream.StreamFormat.Hls
			stream.quality = Stream.StreamQuality.Dynamic
		}

	/**
	 * A trailer ref carries either the trailer's resolved url or, not resolved yet, its video id;
	 * the id is resolved through the stream endpoint.
	 */
	private suspend fun loadPlaybackData(id: String): PlaybackDataDbo? {
		// Strings that aren't playback URIs, and URIs with an empty playbackUrl, produce no
		// playback data.
		if (!PlaybackRequest.isPlaybackUri(Uri.parse(id))) return null
		val value = PlaybackRequest.fromUriString(id).playbackUrl
		if (value.isNullOrEmpty()) return null
		if (value.contains("://")) {
			return loadStreamPlayback(value)
		}
		return loadTrailerPlayback(value)
	}

	/**
	 * Returns null when the stream endpoint answers with an empty src.
	 */
	private suspend fun loadTrailerPlayback(videoId: String): PlaybackDataDbo? {
		val response = apiClient.send(
			ApiRequest.Endpoints.Stream2.instance,
			mapOf("video_id" to videoId),
			"",
			true,
			VodStreamsResponse.serializer(),
		)
		val url = response.getData().getUrl()
		if (url.isEmpty()) return null
		return loadStreamPlayback(url)
	}

	/**
	 * Sets only the content url and resume state; unlike the non-trailer path of getPlaybackData,
	 * no asset destination is filled in.
	 */
	private suspend fun loadStreamPlayback(url: String): PlaybackDataDbo {
		val playbackData = PlaybackDataDbo()
		playbackData.contentId = url
		playbackCache.resumePlayback(playbackData)
		return playbackData
	}

	/**
	 * An episode id names its episode, season and series. Needs both the season row and its
	 * series asset; if either is missing, nothing is requested or saved.
	 */
	private suspend fun loadVodInfo(requestId: SeasonRequest, params: VodOptions): VodAssetDbo? {
		// Both ids are rebuilt with this fixed tag, whatever tag the caller passed.
		val tag = CmsVodServiceTag.nativemgg
		// Looks up the season row through its combined season and series id.
		val vodItem = requestApi.fetchItem(
			SeriesRequest(tag, requestId.seasonId, requestId.seriesId).toString()
		)
		if (vodItem == null) return null
		// The series asset is addressed by the series id alone, and the caller's pin code is
		// checked there.
		val dbId = SeasonRequest(tag, requestId.seriesId).toString()
		val dbAsset = streamApi.getByIdWithOptions(dbId, params.pinCode)
		if (dbAsset == null) return null
		val response = apiClient.send(
			ApiRequest.Endpoints.VideoEpisodes.instance,
			mapOf("id" to requestId.seasonId),
			"",
			true,
			ObretroEpisodeListResponse.serializer(),
		)
		val mappedItem = vodInfoRepository.mapEpisodes(response, vodItem, dbAsset)
		// The whole mapped season is stored before the requested episode is picked from it.
		vodStreamRepository.service.saveEpisodes(mappedItem)
		// Matches on the request's string form, so an episode missing from the listing gives null
		// even though the season was saved.
		return mappedItem.episodes.firstOrNull { it.id == requestId.toString() }
	}

	private suspend fun loadVodFeed(options: VodOptions): List<VodAssetDbo> {
		return when {
			// The feed has a single page of up to 40 items, so only an offset of 0 or below
			// fetches it.
			options.startOffset > 0 -> emptyList()
			else -> {
				val response = apiClient.send(
					ApiRequest.Endpoints.Digest.instance,
					mapOf("limit" to "40"),
					"",
					true,
					DigestResponse.serializer(),
				)
				// Service tags are fetched per call and passed to the mapper together with the
				// recommended items.
				val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.nativemgg)
				vodRepository.loadAssetList(response.getData().getRecommended(), tagMap).assets
			}
		}
	}

	private suspend fun loadCategoryVods(categoryId: VodSubTagUri, options: VodOptions): List<VodAssetDbo> {
		// For example, pageSize 20 and startOffset 40 send limit=20, offset=40 and sort=add. A
		// genre category adds genre=subId, a collection adds id=subId, and category_id is sent
		// only when non-empty.
		val params = HashMap<String, String>().apply {
			this["limit"] = options.pageSize.toString()
			this["offset"] = options.startOffset.toString()
			this["sort"] = "add"
			if (categoryId.id.isNotEmpty()) {
				this["category_id"] = categoryId.id
			}
			if (categoryId.isGenre) {
				this["genre"] = categoryId.subId
			}
			if (categoryId.isCollection) {
				this["id"] = categoryId.subId
			}
		}
		// Collections use their own endpoint, and every other category, genres included, uses the
		// plain video listing.
		val endpoint = when {
			categoryId.isCollection -> ApiRequest.Endpoints.VideoCollection.instance
			else -> ApiRequest.Endpoints.Video.instance
		}
		val response = apiClient.send(endpoint, params, "", true, VodListResponse.serializer())
		val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.nativemgg)
		return vodRepository.loadAssetList(response.getData().getVideoList(), tagMap).assets
	}

	private suspend fun loadVodStreamUrl(requestId: SeasonRequest): VodAssetDbo? {
		// The loader receives the request's string form plus a block that sends to whatever
		// endpoint it chooses; a null response or null data gives null.
		val response = vodStreamRepository.loadAssetInfo(requestId.toString()) { endpoint ->
			apiClient.send(endpoint, emptyMap(), "", true, VodAssetInfoResponse.serializer())
		} ?: return null
		val info = response.data ?: return null
		val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.nativemgg)
		// Details are mapped with the current service tags.
		val details = vodRepository.loadAssetDetails(info, tagMap)
		// Details are saved before the asset is returned, so callers get the asset only after it
		// has been stored; the asset row itself is written back by the caller.
		vodStreamRepository.service.saveAsset(details, saveAsset = false)
		return details.asset
	}

	// Replaces the path segment that follows the first "a" segment with the given id
	private fun String.replacePathId(id: Long): String {
		val oldUri = Uri.parse(this)
		val builder = Uri.Builder()
			.scheme(oldUri.scheme)
			.encodedAuthority(oldUri.encodedAuthority)
			.encodedQuery(oldUri.encodedQuery)
			.encodedFragment(oldUri.encodedFragment)
		val pathSegments = oldUri.pathSegments
		// Only the first "a" counts. If "a" is absent or is the last segment, the path is copied
		// unchanged. Segments are decoded by pathSegments and re-encoded by appendPath, while the
		// query and fragment are copied already encoded.
		var patchIndex = -1
		pathSegments.forEachIndexed { i, s ->
			if (patchIndex < 0 && s == "a") {
				patchIndex = i + 1
			}
			builder.appendPath(when (i) {
				patchIndex -> id.toString()
				else -> s
			})
		}
		return builder.toString(  )
	}

	/** The digest answer's recommended videos, the recommendation row's items. */
	@Serializable
	private class DigestResponse(
		@SerialName("data") private val _data: Digest? = Digest.DEFAULT,
	) : ObretroBaseResponse() {
		/**
		 * A JSON null for data reads as the shared empty digest.
		 */
		fun getData(): Digest = _data ?: Digest.DEFAULT
	}

	/**
	 * Wraps the recommended list, and a null list reads as empty.
	 */
	@Serializable
	private class Digest(
		@SerialName("recommended") private val _items: List<ObretroVodAssetBaseInfo>? = emptyList(),
	) {
		companion object {
			val DEFAULT: Digest = Digest()
		}

		fun getRecommended(): List<ObretroVodAssetBaseInfo> = _items ?: emptyList()
	}

	/**
	 * Decoded answer of the stream endpoint, used both for asset streams and for resolving trailer
	 * ids.
	 */
	@Serializable
	private class VodStreamsResponse(
		@SerialName("data") private val _data: VodStreams? = VodStreams.DEFAULT,
	) : ObretroBaseResponse() {
		
		fun getData(): VodStreams {
			return _data ?: VodStreams.DEFAULT
		}
		
	}

	/**
	 * Source url, stream type and audio tracks of one video; each getter maps null to an empty
	 * value.
	 */
	@Serializable
	private class VodStreams(
		@SerialName("src") private val _url: String? = "",
		@SerialName("stream_type") private val _format: String? = "",
		@SerialName("audio_tracks") private val _audioTracks: List<VodAudioTrack>? = emptyList(),
	) {
		
		companion object {
			val DEFAULT: VodStreams = VodStreams()
		}
		
		fun getUrl(): String {
			return _url ?: ""
		}
		
		fun getStreamType(): String {
			return _format ?: ""
		}
		
		fun getAudioTracks(): List<VodAudioTrack> {
			return _audioTracks ?: emptyList<VodAudioTrack>()
		}
		
	}

	/**
	 * One audio track. A missing index reads as -1, and a missing name as an empty stream name.
	 */
	@Serializable
	private class VodAudioTrack(
		@SerialName("index") private val _id: Long? = -1L,
		@SerialName("is_active") private val _default: Boolean? = false,
		@SerialName("lang_original") private val _name: String? = "",
	) {
		
		fun isActive(): Boolean {
			return _default ?: false
		}
		fun getIndex(): Long {
			return _id ?: -1L
		}
		fun getLangOriginal(): String {
			return _name ?: ""
		}
		
	}
	
	/**
	 * One page of the video or collection listing, where a null list reads as empty.
	 */
	@Serializable
	private class VodList(
			@SerialName("video_list") private val _items: List<ObretroVodAssetBaseInfo>? = emptyList(),
	) {
		companion object {
			val DEFAULT: VodList = VodList()
		}

		fun getVideoList(): List<ObretroVodAssetBaseInfo> {
			return _items ?: emptyList<ObretroVodAssetBaseInfo>()
		}
	}
	/**
	 * Envelope of the listing endpoints; a null data field reads as the shared empty list.
	 */
	@Serializable
	private class VodListResponse(
			@SerialName("data") private val _data: VodList? = VodList.DEFAULT,
	) : ObretroBaseResponse() {
		fun getData(): VodList {
			return _data ?: VodList.DEFAULT
		}
	}

}
