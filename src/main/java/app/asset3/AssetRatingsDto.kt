/*
 * Holds the two scores read from the payload, with a missing or null score read as zero. It turns
 * them into a list of Rating entries with their source labels.
 */
package app.asset3

import android.content.Context
import app.dbo.RatingSource
import app.ext.getString3
import com.selnolix.model.common.Rating
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torrovo.tv.daydream.resolver.asset.AssetRatingsDto")
internal class AssetRatingsDto {

    @SerialName("kinopoisk")
    private val _kinopoiskRating: Float? = 0f

    @SerialName("imdb")
    private val _imdbRating: Float? = 0f

    val kinopoisk get() = _kinopoiskRating ?: 0f

    val imdb get() = _imdbRating ?: 0f

    companion object {

        val DEFAULT = AssetRatingsDto()
    }

    /**
     * Keeps only positive scores, with Kinopoisk before IMDB. Zero or negative scores are dropped,
     * so two zero scores give an empty list.
     */
    fun toRatings(context: Context): List<Rating> {
        val ratings = mutableListOf<Rating>()
        if (kinopoisk > 0) {
            ratings += Rating(
                kinopoisk,
                getString3(RatingSource.Kinopoisk.textResId),
                RatingSource.Kinopoisk
            )
        }
        if (imdb > 0) {
            ratings += Rating(
                imdb,
                getString3(RatingSource.IMDB.textResId),
                RatingSource.IMDB
            )
        }

        return ratings
    }
}
