package app.api2

import app.base2.HttpService
import app.common.DeviceInfo
import app.headers.HeadersSessionStore
import app.logging.LoggerFactory
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.session.SessionStore
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield

open class KtvHttpClient : HttpService() {

    /**
     * This one store is handed out by getSessionStore(), and later serial and token changes update
     * it in place.
     */
    private val serialHeaders = SerialHeaders(defaultHeaders())
    private val headerSource: SessionStore = serialHeaders
    private val api: Lazy<BaseDetailsFragment> = lazy { resolve(BaseDetailsFragment::class) }
    private var subscription: Disposable = Disposables.disposed()

    private fun defaultHeaders(): Map<String, String> =
        mapOf(
            "X-Flavor" to DeviceInfo.region,
            "X-Version-Code" to DeviceInfo.sdkVersion.toString(),
            "X-Interface-Type" to "tv",
            "X-Sdk" to DeviceInfo.sdkInt.toString(),
            "X-Vendor" to DeviceInfo.manufacturer,
            "X-Softid" to DeviceInfo.productId,
            "X-Version-Name" to "3.8.1-origin-udt-2025090101",
            "X-Android-Type" to "tv",
            "X-Model" to DeviceInfo.model,
            "X-Client-Version" to "20250901",
        )

    override fun onAttach() {
        super.onAttach()
        // Each emitted serial becomes the X-Serial header; the subscription is disposed in
        // onDetach().
        subscription = PreferenceHelper.observe(AppSettings.serialPref).subscribe { serial ->
            serialHeaders.setSerial(serial)
        }
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
    }

    override fun getSessionStore(): SessionStore = headerSource

    suspend fun login(username: String) {
        action(logger, "onLogin", {}) {
            // yield() gives cancellation a chance to take effect before the token is replaced.
            yield()
            serialHeaders.setToken(username)
        }
    }

    private class SerialHeaders(headers: Map<String, String>) : HeadersSessionStore(headers = headers) {
        private var token: String = ""
        private var suffix: String = ""
        private var serial: String = ""

        override fun buildHeaderList(): MutableList<String> =
            super.buildHeaderList().apply {
                // The token is added after every entry from the base header list.
                add(token)
            }

        fun setSerial(value: String) {
            // An unchanged value returns early, so refresh() runs only on a real change.
            if (serial == value) return
            serial = value
            headers["X-Serial"] = value
            refresh()
        }

        fun setToken(value: String) {
            if (token == value) return
            token = value
            refresh()
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("KtvHttpClient")
    }
}
