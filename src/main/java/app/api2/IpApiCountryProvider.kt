package app.api2

import app.base2.HttpService
import app.base2.await
import app.config.MiddlewareAddress
import app.inject.Injectable
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.tracing.traced
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.Request

/**
 * The device's country, as an IP geolocation service answers it for the address the request comes
 * from: its "countryCode", or "" when the lookup fails.
 */
class IpApiCountryProvider : Injectable() {
    private val httpClient by lazy { resolve<HttpService>() }

    suspend fun resolveCountryCode(): String = traced(logger, "resolveCountryCode", { "" }) {
        val request = Request.Builder().url(MiddlewareAddress.value + "/json/?fields=countryCode").build()
        val body = httpClient.execute(request).await().use { it.body?.string().orEmpty() }
        JsonMapper.decodeStringOrFallback(body, CountryInfo.serializer()) { null }?.countryCode.orEmpty()
    }

    @Serializable
    private class CountryInfo(@SerialName("countryCode") val countryCode: String? = "")

    companion object {
        private val logger = LoggerFactory.newLogger("IpApiCountryProvider")
    }
}
