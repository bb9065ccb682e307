/*
 * Lists dashboard categories from the lazily resolved items service. Null entries are dropped
 * before each one is converted with toDashboardCategory, and no bundle key is read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.dashboard2.DashboardItemsService.DashboardItemsServiceProvider
import app.base2.ListBundleLoader

class DashboardItemsLoader : ListBundleLoader() {

    private val service by lazy {
        serviceOf(DashboardItemsServiceProvider::class)
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        return service.getCategories().filterNotNull().map { it.toDashboardCategory() }
    }
}
