package app.base2

import android.os.Bundle
import app.asset2.toParcelableInt

/**
 * Base task that reads a single Int from the bundle.
 */
abstract class BundleIntTask : BundleLoader() {
    /**
     * Reads or derives an integer flag from [bundle].
     * @return The parsed integer value when available, otherwise null.
     */
    abstract suspend fun fetchInt(bundle: Bundle): Int?

    /**
     * Wraps the nullable result via [toParcelableInt] into a list that is empty when there is no value.
     */
    final override suspend fun load(bundle: Bundle): Any? {
        // Zero is kept as a value. Only a null result produces the empty list, and load never
        // returns null.
        return listOfNotNull(fetchInt(bundle)?.toParcelableInt())
    }
}
