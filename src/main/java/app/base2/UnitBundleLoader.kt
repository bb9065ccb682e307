/*
 * load runs fetchUnit only for its effect, then returns an empty list.
 */
package app.base2

import android.os.Bundle

abstract class UnitBundleLoader : BundleLoader() {

    final override suspend fun load(bundle: Bundle) =
        run { fetchUnit(bundle); emptyList<Any?>() }

    abstract suspend fun fetchUnit(bundle: Bundle)
}
