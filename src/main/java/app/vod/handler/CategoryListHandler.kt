/*
 * Loads entry points from the lazily resolved EntryPointApi and converts each to its entry-point
 * form; the request bundle is not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.api2.EntryPointApi
import app.base2.ListBundleLoader

class CategoryListHandler : ListBundleLoader() {
    private val service by lazy {
        resolve<EntryPointApi>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> =
        service.loadEntryPoints().map { it.toEntryPoint() }
}
