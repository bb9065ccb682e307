/*
 * load returns fetchObject's result as a one-item list, or an empty list on null.
 */
package app.base2

import android.os.Bundle

abstract class ObjectBundleLoader : BundleLoader() {

    final override suspend fun load(bundle: Bundle) =
        listOfNotNull(fetchObject(bundle))

    abstract suspend fun fetchObject(bundle: Bundle): Any?
}
