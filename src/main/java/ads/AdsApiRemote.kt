/*
 * Fetches ad data over HTTP: the popup ad for a content id, the list of popup policies and an IMA
 * ad tag URL. Each override yields, builds an OkHttp request, deserializes the JSON into a private
 * response class and maps it into the ads2 model. Along the way it converts seconds to
 * milliseconds and sets expiration times from TimeSync. Each body goes to fallbackTo with a
 * default provider whose invoke returns null.
 */
package ads

import ads2.AdPopupConfig
import ads2.AdsPlaybackState
import ads2.AdsPolicy
import ads2.ImaAdTagUrl
import android.net.Uri
import app.api2.AppHttpClient
import app.base2.CachePriority
import app.clock.TimeSync
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request

internal class AdsApiRemote : OverlayStore.ReadOnlyStore() {
  private val authSettings by lazy { get<AuthSettingsBase.SettingsStore>() }
  private val httpClient by lazy { get<AppHttpClient>() }

  override suspend fun getAdPopup(
    id: String,
    counter: Int,
    timestamp: Long
  ): AdPopupConfig? = fallbackTo(DefaultAdPopupProvider) {
    yield()
    // The username comes from the result of clearSession. A null result or an empty username
    // returns null from getAdPopup itself, before any request is built.
    val username =
      authSettings.clearSession()?.username?.takeUnless { it.isNullOrEmpty() } ?: return null
    // Truncates to whole seconds, so 1500 ms becomes 1. Anything under 1000 ms becomes 0 and
    // returns null.
    val tsSeconds = TimeUnit.MILLISECONDS.toSeconds(timestamp).takeIf { it > 0 } ?: return null
    val request = Request.Builder()
      .url(
        buildUrl(
          "ad",
          mapOf(
            "login" to username,
            "cid" to id,
            "counter" to counter.toString(),
            "format" to "fullhd",
            "ts" to tsSeconds.toString()
          )
        )
      )
      .build()

    val response = httpClient.executeAndDeserialize<AdPopupResponse>(request)
    // The server asks to skip showing the popup
    if (response.getSkip() == 1) return null

    val adUrl = response.getAd()
    if (adUrl.isEmpty()) return null
    // Only URLs with a scheme are usable
    Uri.parse(adUrl)?.scheme.takeUnless { it.isNullOrEmpty() } ?: return null
    return AdPopupConfig().apply {
      adId = adUrl
    }
  }

  override suspend fun getAdsPopupPolicyList(): AdsPlaybackState? =
    fallbackTo(DefaultAdsPolicyProvider) {
      yield()
      val request = Request.Builder().url(buildUrl("policy")).build()

      val response = httpClient.executeAndDeserialize<AdsPolicyResponse>(request)
      // cache_time is seconds counted from now. For example, 300 gives a time 300000 ms after the
      // synced current time, and a missing value gives the current time itself.
      val expirationTimeMs =
        TimeSync.getInstance().currentTime + TimeUnit.SECONDS.toMillis(response.getExpirationTimeS())
      // Each channel becomes one AdsPolicy, and all of them share one expiration. A pause of 60
      // seconds becomes an interval of 60000 ms.
      val adsPopupPolicies = response.getItems().map { item ->
        AdsPolicy().apply {
          policyId = item.getId()
          delay = TimeUnit.SECONDS.toMillis(item.getDelayS())
          duration = TimeUnit.SECONDS.toMillis(item.getDurationS())
          interval = TimeUnit.SECONDS.toMillis(item.getIntervalS())
          expirationTime = expirationTimeMs
        }
      }
      return AdsPlaybackState().apply {
        startTime = expirationTimeMs
        state = CachePriority.Cms
        items = adsPopupPolicies
      }
    }

  override suspend fun getImaTimelineAdTagUrl(
    id: String
  ): ImaAdTagUrl? = fallbackTo(DefaultImaTagProvider) {
    yield()
    val url =
      "https://cdnapi.adtags.example/api/v1/googleadtag/1/$id"
    // An empty id returns null before any request is sent.
    if (id.isEmpty()) return null
    val request = Request.Builder().url(url).build()
    val response = httpClient.executeAndDeserialize<ImaAdsTagResponse>(request)
    return ImaAdTagUrl().apply {
      tagId = id
      state = CachePriority.Cms
      this.url = response.getUrl()
      // The tag is kept for one hour, whatever the response holds.
      expirationTime = TimeSync.getInstance().currentTime + TimeUnit.HOURS.toMillis(1)
    }
  }

  /**
   * The method is appended to the path unencoded, while params are encoded as query parameters in
   * map order. With no params, as for "policy", there is no query string.
   */
  private fun buildUrl(method: String, params: Map<String, String> = emptyMap()): String =
    Uri.parse("https://ad.tvprovider.example/api/json/").buildUpon().appendEncodedPath(method).apply {
      for ((key, value) in params) {
        appendQueryParameter(key, value)
      }
    }.build().toString()

  /**
   * Missing keys and explicit JSON nulls both decode, and the getters turn null into 0 or an empty
   * string.
   */
  @Serializable
  private class AdPopupResponse(
    private val skip: Int? = 0,
    private val ad: String? = ""
  ) {
    fun getAd(): String = ad.orEmpty()

    fun getSkip(): Int = skip ?: 0
  }

  @Serializable
  private class AdsPolicyResponse(
    @SerialName("cache_time")
    private val expirationTimeS: Long? = 0,
    @SerialName("channels")
    private val items: List<AdsPolicyItem>? = emptyList()
  ) {
    fun getExpirationTimeS(): Long = expirationTimeS ?: 0

    fun getItems(): List<AdsPolicyItem> = items.orEmpty()
  }

  @Serializable
  private class AdsPolicyItem(
    private val id: String? = "",
    @SerialName("start_pause")
    private val delayS: Long? = 0,
    @SerialName("show_time")
    private val durationS: Long? = 0,
    @SerialName("pause")
    private val intervalS: Long? = 0
  ) {
    fun getDelayS(): Long = delayS ?: 0

    fun getDurationS(): Long = durationS ?: 0

    fun getId(): String = id.orEmpty()

    fun getIntervalS(): Long = intervalS ?: 0
  }

  @Serializable
  private class ImaAdsTagResponse(
    @SerialName("tag")
    private val url: String? = ""
  ) {
    fun getUrl(): String = url.orEmpty()
  }

  companion object {
    private val logger = LoggerFactory.newLogger("AdsApi_Torrovo")
  }
}
