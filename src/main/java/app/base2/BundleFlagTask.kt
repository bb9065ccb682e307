package app.base2

import android.os.Bundle
import app.asset2.toParcelableBoolean

/**
 * Base task that reads a single Boolean from the bundle.
 */
abstract class BundleFlagTask : BundleLoader() {
    /**
     * Reads or derives a boolean flag from [bundle].
     * @return The parsed boolean value when available, otherwise null.
     */
    abstract suspend fun fetchFlag(bundle: Bundle): Boolean?

    /**
     * Wraps the nullable result via [toParcelableBoolean] into a list that is empty when there is no value.
     */
    final override suspend fun load(bundle: Bundle): Any? {
        // A missing flag yields an empty list rather than null, so the result is always a list of
        // at most one element.
        return listOfNotNull(
            fetchFlag(bundle)
                ?.let(::toParcelableBoolean)
        )
    }
}
