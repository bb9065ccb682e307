/*
 * Holds the Kinopoisk and IMDB scores read from a serialized payload and turns them into rating
 * entries. Nullable stored fields are read through non-null accessors, and toRatings keeps only
 * positive scores, IMDB first.
 */
package app.ratings

import app.dbo.RatingSource
import app.ext.getString3
import com.selnolix.model.common.RatingDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.common.RatingsInfo")
class RatingsInfo {
    /**
     * Кинопоиск
     */
    @SerialName("kinopoisk")
    private val kinopoiskRating: Float? = 0.0f

    /**
     * IMDB
     */
    @SerialName("imdb")
    private val imdbRating: Float? = 0.0f

    companion object {
        val empty = RatingsInfo()
    }

    /**
     * A null score reads as 0, so callers compare without null checks.
     */
    val imdb: Float get() = imdbRating ?: 0.0f
    val kinopoisk: Float get() = kinopoiskRating ?: 0.0f

    /**
     * At most two entries, so capacity is 2. With imdb 7.5 and kinopoisk 0, the list holds only
     * the IMDB entry.
     */
    fun toRatings(): List<RatingDbo> = ArrayList<RatingDbo>(2).apply {
        if (imdb > 0) add(RatingDbo().apply {
            this.name = getString3(RatingSource.IMDB.textResId)
            this.type = RatingSource.IMDB
            this.rating = imdb
        })
        if (kinopoisk > 0) add(RatingDbo().apply {
            this.name = getString3(RatingSource.Kinopoisk.textResId)
            this.type = RatingSource.Kinopoisk
            this.rating = kinopoisk
        })
    }
}
