/*
 * Loads the current accident record from the stub accident API and turns it into an AccidentUrl.
 * The arguments are unused, and a missing record yields null.
 */
package app.vod.handler

import accident.AccidentApi
import android.os.Bundle
import app.base2.ObjectBundleLoader
import com.selnolix.cms.accident.AccidentUrl

class ContentLookupAction : ObjectBundleLoader() {

    private val lazyService = lazy { get(AccidentApi.StubAccidentApi::class) }

    private fun getService(): AccidentApi.StubAccidentApi = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): AccidentUrl? {

        val getGuid = getService()

        val accident = getGuid.loadAccident()

        return accident?.createUrl()
    }

}
