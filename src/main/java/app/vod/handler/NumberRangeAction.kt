/*
 * Builds a list of parcelable integers from 1 through 1945 inclusive, in ascending order, and
 * ignores the arguments.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.toParcelableInt
import app.base2.ListBundleLoader

class NumberRangeAction : ListBundleLoader() {

    override suspend fun fetchList(arguments: Bundle): List<Any> {

        val numberList = ArrayList<Any>()

        for (number in 1 .. 1945) {

            numberList.add( toParcelableInt(number) )
        }

        return numberList
    }

}
