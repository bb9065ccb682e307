/*
 * load returns the list from fetchList, or an empty list when fetchList returns null.
 */
package app.base2

import android.os.Bundle

abstract class ListBundleLoader : BundleLoader() {

    final override suspend fun load(bundle: Bundle) =
        fetchList(bundle) ?: emptyList<Any?>()

    abstract suspend fun fetchList(bundle: Bundle): List<*>?
}
