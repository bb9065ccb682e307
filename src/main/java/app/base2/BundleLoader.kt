/*
 * Base for injectable loaders whose suspend load turns a Bundle into a result; getModel parses a
 * Bundle string through AssetId.factory.
 */
package app.base2

import android.os.Bundle
import app.inject.Injectable
import com.selnolix.model.AssetId

sealed class BundleLoader : Injectable() {

    abstract suspend fun load(bundle: Bundle): Any?

    protected fun Bundle.getModel(key: String) =
        AssetId.factory.fromUriString(getString(key) ?: "")
}
