/*
 * load returns fetchString's value, passed through toParcelableString, as a one-item list, or
 * empty on null.
 */
package app.base2

import android.os.Bundle
import app.asset2.toParcelableString

abstract class StringBundleLoader : BundleLoader() {

    final override suspend fun load(bundle: Bundle) =
        listOfNotNull(fetchString(bundle)?.toParcelableString())

    abstract suspend fun fetchString(bundle: Bundle): String?
}
