/*
 * Returns one fixed integer wrapped as a parcelable value and ignores every argument.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.toParcelableInt
import app.base2.ObjectBundleLoader

class ConstantAction : ObjectBundleLoader() {

    override suspend fun fetchObject(arguments: Bundle): Any? {

        return toParcelableInt(42)

    }

}
