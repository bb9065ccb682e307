/*
 * load returns fetchLong's value, passed through toParcelableLong, as a one-item list, or empty on
 * null.
 */
package app.base2

import android.os.Bundle
import app.asset2.toParcelableLong

abstract class LongBundleLoader : BundleLoader() {

    final override suspend fun load(bundle: Bundle) =
        listOfNotNull(fetchLong(bundle)?.toParcelableLong())

    abstract suspend fun fetchLong(bundle: Bundle) : Long?
}
