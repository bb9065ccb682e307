/*
 * Converts every entry of the keyed config source into a config asset parcelable; the bundle is
 * not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.config.ConfigSource

class TitleListHandler : ListBundleLoader() {
    private val service by lazy {
        resolve<ConfigSource.KeyedSource>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> =
        service.getAll().map { it.toConfigAsset() }
}
