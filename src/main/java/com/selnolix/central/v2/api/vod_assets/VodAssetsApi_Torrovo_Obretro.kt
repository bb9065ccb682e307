package com.selnolix.central.v2.api.vod_assets

import android.net.Uri
import app.base2.AssetRef
import com.selnolix.central.v2.api.vod_assets.VodAssetsApi.ByIdsApi
import com.selnolix.central.v2.api.vod_assets.VodAssetsApi.PinnedByIdTagApi
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.MutablePlaybackData
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import logging.newLogger
import obretro.ObretroBaseResponse
import app.api3.ObretroApi
import megogoapi.ObretroRequest
import app.obretro.data.ObretroEpisodeListResponse
import megogodata.ObretroVideoListResponse
import app.obretro.data.ObretroVodAssetBaseInfo
import app.obretro.data.VodAssetInfoResponse
import app.playback19.PlaybackRequestBuilder
import app.ext.getString
import app.playback.resume.PlaybackResumer
import app.vod.seasons.VodSeriesApi.TrackerSeriesApi
import app.tracing.benchmark
import trailer.TrailerRequest
import ui.R
import app.vod12.EpisodeListMapper
import app.vod12.ObretroVodAssetExtra
import app.vod12.VodAssetInfoLoader
import app.vod12.VodAssetLoader
import app.vod12.VodSubTagUri
import app.vod11.SeriesRequest
import app.vod11.ServiceTagFetcher
import vodref.StreamRequest
import app.vod11.VodRequest
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.common.StreamDbo

/**
 * VOD assets API that loads its catalog, streams and trailers from the remote video endpoints.
 */
class VodAssetsApi_Torrovo_Obretro(): PinnedByIdTagApi() 
{
	companion object {
		private val logger = newLogger("VodAssetsApi_Torrovo_Obretro")
	}
	
	/**
	 * Dependencies are resolved on first use, not when the object is built.
	 */
	private val apiClient: ObretroApi by lazy { get(ObretroApi::class) }
	private val vodStreamRepository: VodAssetInfoLoader by lazy { get(VodAssetInfoLoader::class) }
	private val streamApi: ByIdsApi by lazy { get(ByIdsApi::class) }
	private val requestApi: TrackerSeriesApi by lazy { get(TrackerSeriesApi::class) }
	private val vodRepository: VodAssetLoader by lazy { get(VodAssetLoader::class) }
	private val vodInfoRepository: EpisodeListMapper by lazy { get(EpisodeListMapper::class) }
	private val tagService: ServiceTagFetcher by lazy { get(ServiceTagFetcher::class) }
	private val playbackRepository: PlaybackRequestBuilder by lazy { get(PlaybackRequestBuilder::class) }
	private val playbackCache: PlaybackResumer by lazy { get(PlaybackResumer::class) }
	
	override suspend fun getPlaybackData(
		streamId: String,
		options: PlaybackDataOptions,
		tag: CmsVodServiceTag,
	): PlaybackDataDbo? =
		logger.benchmark("getPlaybackData") {
			val assetRef = AssetRef.parse(streamId)
			// Non-trailer refs are played only if the asset can be loaded with the given pin code;
			// otherwise the result is null. Trailer refs skip this lookup and go by URI type.
			if (!assetRef.isTrailer) {
				val asset = streamApi.getById(assetRef.assetId, options.pinCode, forceReload = false)
					?: return@benchmark null
				val playbackData = MutablePlaybackData()
				playbackData.url = StreamRequest.parse(streamId).url
				playbackData.seekMode = PlaybackData.SeekMode.PreviousSync
				// The resume state is applied before the asset destination is filled in.
				playbackCache.resume(playbackData)
				playbackRepository.fillAssetDestination(
					playbackData,
					asset,
					entryPoint = options.entryPoint,
				)
				return@benchmark playbackData
			}
			loadPlaybackData(streamId)
		}
	
	override suspend fun getStreams(
		id: String,
		pinCode: String?,
		tag: CmsVodServiceTag,
	): List<StreamDbo> =
		logger.benchmark("getStreams") {
			val asset = streamApi.getById(id, pinCode, forceReload = false)
			if (asset == null) return@benchmark emptyList()
			val request = VodRequest.parse(id)
			val response = apiClient.send(
				ObretroRequest.Endpoints.VideoStream,
				mapOf("video_id" to request.videoId),
				"",
				true,
				VodStreamsResponse.serializer(),
			)
			response.getData().getStreamType()
			val audioTracks = response.getData().getAudioTracks()
			val defaultUrl: String? = response.getData().getUrl()
			if (defaultUrl == null || defaultUrl.isEmpty()) return@benchmark emptyList()
			// With no audio tracks the stream URL is offered as a single "default" HLS stream.
			// Otherwise there is one audio-only stream per track, each built from the same URL
			// with its track index substituted into the path.
			if (audioTracks.isEmpty()) {
				return@benchmark StreamDbo().also { stream ->
					stream.id = StreamRequest.fromUrl(defaultUrl, asset).toString()
					stream.title = "default"
					stream.streamFormat = Stream.StreamFormat.Hls
					stream.quality = Stream.StreamQuality.Dynamic
				}.let(::listOf)
			}
			response.getData().getAudioTracks()
				.sortedBy(VodAudioTrack::getIndex)
				.map { track ->
					StreamDbo().also { stream ->
						val trackStreamId = defaultUrl.replacePathId(track.getIndex())
						stream.id = StreamRequest.fromUrl(trackStreamId, asset).toString()
						stream.isVideo = false
						stream.title = track.getLangOriginal()
						stream.streamFormat = Stream.StreamFormat.Hls
						stream.quality = Stream.StreamQuality.Dynamic
					}
				}
		}
	
	override suspend fun getTrailers(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> =
		logger.benchmark("getTrailers") {
			val asset = streamApi.getById(id, pinCode, forceReload = false)
			if (asset == null) return@benchmark emptyList()
			val extra = ObretroVodAssetExtra.parseFromString(asset.extra) ?: return@benchmark emptyList()
			val trailerId = extra.trailerId?.takeIf(String::isNotEmpty) ?: return@benchmark emptyList()
			val playbackRequest = TrailerRequest.create(trailerId, asset, true)
			// A failed trailer lookup leaves only the trailer request itself
			val playbackResponseUrl = try {
				loadTrailerPlayback(playbackRequest)?.url
			} catch (e: Exception) {
				""
			}
			val actualTrailerRequest = playbackResponseUrl
					?.takeIf(String::isNotEmpty)
					?.let { rawUrl ->
						StreamRequest.create(rawUrl, asset, true)
					}
			// The resolved trailer stream, when present, comes before the stream for the
			// unresolved trailer request. An empty or failed lookup leaves a one-element list.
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
		logger.benchmark("getByCategoryId", { emptyList() }) {
			val parsedCategoryId = VodSubTagUri.parse(categoryId)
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
		logger.benchmark("getById2") {
			val requestId = VodRequest.parse(id)
			// Ids with a series part resolve to an episode through the series listing; all other
			// ids load asset details directly.
			if (requestId.hasSeries()) {
				val options = VodOptions().pinCode(pinCode)
				loadVodInfo(requestId, options)
			} else {
				loadVodStreamUrl(requestId)
			}
		}
	
	fun toCommonStream(id: AssetRef): StreamDbo =
		StreamDbo().also { stream ->
			stream.id = id.toString()
			stream.title = getString(R.string.trailer)
			stream.streamFormat = Stream.StreamFormat.Hls
			stream.quality = Stream.StreamQuality.Dynamic
		}

	private suspend fun loadPlaybackData(id: String): MutablePlaybackData? {
		val uri = Uri.parse(id)
		if (StreamRequest.isStreamUri(uri)) {
			return loadStreamPlayback(StreamRequest.fromUri(uri))
		}
		if (TrailerRequest.isTrailerUri(uri)) {
			return loadTrailerPlayback(TrailerRequest.fromUri(uri))
		}
		// Returns null for URIs that are neither stream nor trailer URIs.
		return null
	}

	private suspend fun loadTrailerPlayback(id: TrailerRequest): MutablePlaybackData? {
		val response = apiClient.send(
			ObretroRequest.Endpoints.VideoStream,
			mapOf("video_id" to id.videoId),
			"",
			true,
			VodStreamsResponse.serializer(),
		)
		val url = response.getData().getUrl()
		if (url.isNullOrEmpty()) return null
		val playbackData = MutablePlaybackData()
		playbackData.url = url
		playbackCache.resume(playbackData)
		return playbackData
	}

	private suspend fun loadStreamPlayback(id: StreamRequest): MutablePlaybackData? {
		val url = id.url
		if (url.isNullOrEmpty()) return null
		val playbackData = MutablePlaybackData()
		playbackData.url = url
		playbackCache.resume(playbackData)
		return playbackData
	}

	/**
	 * Needs both the series item and its base asset (keyed under the default tag). If either is
	 * missing, nothing is requested or saved.
	 */
	private suspend fun loadVodInfo(requestId: VodRequest, params: VodOptions): VodAssetDbo? {
		val vodItem = requestApi.fetchItem(
			SeriesRequest(
				CmsVodServiceTag.DEFAULT,
				requestId.subId,
				requestId.id
			).toString()
		)
		if (vodItem == null) return null
		val dbId = VodRequest(
			CmsVodServiceTag.DEFAULT,
			requestId.id
		).toString()
		val dbAsset = streamApi.getById(dbId, params.pinCode, forceReload = false)
		if (dbAsset == null) return null
		val response = apiClient.send(
			ObretroRequest.Endpoints.VideoEpisodes,
			mapOf("id" to requestId.subId),
			"",
			true,
			ObretroEpisodeListResponse.serializer(),
		)
		val mappedItem = vodInfoRepository.mapEpisodes(response, vodItem, dbAsset)
		// All mapped episodes are saved, even when none matches the requested id and null is
		// returned.
		vodStreamRepository.service.saveEpisodes(mappedItem)
		return mappedItem.episodes.firstOrNull { it.id == requestId.toString() }
	}
	
	private suspend fun loadVodFeed(options: VodOptions): List<VodAssetDbo> {
		return when {
			// The recommendation feed has one page of at most 40 items. Any non-zero offset
			// returns an empty list, so paging stops after the first request.
			options.offset > 0 -> emptyList()
			else -> {
				val response = apiClient.send(
					ObretroRequest.Endpoints.Ids,
					mapOf("limit" to "40"),
					"",
					true,
					ObretroVideoListResponse.serializer(),
				)
				val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.DEFAULT)
				vodRepository.loadAssetList(response.getData().getVideoList(), tagMap).assets
			}
		}
	}
	
	private suspend fun loadCategoryVods(categoryId: VodSubTagUri, options: VodOptions): List<VodAssetDbo> {
		val params = HashMap<String, String>().apply {
			this["limit"] = options.limit.toString()
			this["offset"] = options.offset.toString()
			this["sort"] = "add"
			if (categoryId.categoryId.isNotEmpty()) {
				this["category_id"] = categoryId.categoryId
			}
			// Genre and collection filters both take their value from subId. Collections also
			// switch to the collection endpoint, where subId is sent as "id".
			if (categoryId.isGenre) {
				this["genre"] = categoryId.subId
			}
			if (categoryId.isCollection) {
				this["id"] = categoryId.subId
			}
		}
		val endpoint = when {
			categoryId.isCollection -> ObretroRequest.Endpoints.VideoCollection
			else -> ObretroRequest.Endpoints.Video
		}
		val response = apiClient.send(endpoint, params, "", true, VodListResponse.serializer())
		val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.DEFAULT)
		return vodRepository.loadAssetList(response.getData().getVideoList(), tagMap).assets
	}
	
	private suspend fun loadVodStreamUrl(requestId: VodRequest): VodAssetDbo? {
		val response = vodStreamRepository.loadDetails(requestId.toString()) { endpoint ->
			apiClient.send(endpoint, emptyMap(), "", true, VodAssetInfoResponse.serializer())
		} ?: return null
		val info = response.getData() ?: return null
		val tagMap = tagService.fetchServiceTags(CmsVodServiceTag.DEFAULT)
		val details = vodRepository.loadAssetDetails(info, tagMap)
		// Details are saved before the asset is returned, so callers get the asset only after it
		// has been stored.
		vodStreamRepository.service.saveAssetDetails(details, false)
		return details.asset
	}
	
	// Replaces the path segment that follows the first "a" segment with the given id
	private fun String.replacePathId(id: Long): String {
		val oldUri = Uri.parse(this)
		val builder = Uri.Builder()
			.scheme(oldUri.scheme)
			.encodedAuthority(oldUri.encodedAuthority)
		val pathSegments = oldUri.pathSegments
		var patchIndex = -1
		pathSegments.forEachIndexed { i, s ->
			if (patchIndex < 0 && s == "a") {
				patchIndex = i + 1
			}
			// This works in one pass because patchIndex is set one iteration before the segment it
			// names is reached. Until then it is -1, which never equals an index.
			builder.appendPath(when (i) {
				patchIndex -> id.toString()
				else -> s
			})
		}
		return builder.toString(  )
	}

	/**
	 * Missing or null JSON fields fall back to defaults, so the getters here never return null.
	 */
	@Serializable
	private class VodStreamsResponse(
		@SerialName("data") private val _data: VodStreams? = VodStreams.DEFAULT,
	) : ObretroBaseResponse() {
		
		fun getData(): VodStreams {
			return _data ?: VodStreams.DEFAULT
		}
		
	}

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
	@Serializable
	private class VodListResponse(
			@SerialName("data") private val _data: VodList? = VodList.DEFAULT,
	) : ObretroBaseResponse() {
		fun getData(): VodList {
			return _data ?: VodList.DEFAULT
		}
	}

}
