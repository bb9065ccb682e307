/*
 * Fetches the trailer files for an id and pin code and splits them into one main stream plus
 * additional streams.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.ext.subListFrom
import com.selnolix.model.common.Stream
import com.selnolix.model.trailer.Trailers
import app.vod4.VodAssetsApi

class TrailersLoader : ObjectBundleLoader() {

    private val trailerService by lazy { get<VodAssetsApi.ByIdsApi>() }

    override suspend fun fetchObject(args: Bundle): Trailers? {
        val id = args.getString("id", "")
        val pinCode = args.getString("pinCode", "")
        val trailers = trailerService.getByIdWithPin(id, pinCode)
        // A null or empty result gives Trailers.EMPTY rather than null.
        if (trailers.isNullOrEmpty()) {
            return Trailers.EMPTY
        }
        // If the first file converts to null, Stream.empty is used. Null files from index 1 on are
        // dropped.
        val mainTrailer = trailers.getOrNull(0)?.toStream() ?: Stream.empty
        val additionalTrailers =
            trailers.subListFrom(1).mapNotNull { trailerFile -> trailerFile?.toStream() }
        return Trailers(mainTrailer, additionalTrailers)
    }
}
