/*
 * String loader that ignores its bundle and returns whatever country code the resolved country
 * provider produces.
 */
package app.vod.handler

import android.os.Bundle
import app.api2.IpApiCountryProvider
import app.base2.StringBundleLoader

class CaptchaHandler : StringBundleLoader() {

    private val service by lazy { resolve<IpApiCountryProvider>() }

    override suspend fun fetchString(data: Bundle): String {
        return service.resolveCountryCode()
    }
}
