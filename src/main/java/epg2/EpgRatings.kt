/*
 * Holds the IMDb and Kinopoisk ratings of an EPG entry as serialized strings that use a comma as
 * the decimal separator, and turns them into RatingDbo entries. A null field reads back as "0,0".
 * The ratings getter parses each string and returns only the ratings above zero, with IMDb first.
 */
package epg2

import app.dbo.RatingSource
import app.ext.getString3
import com.selnolix.model.common.RatingDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.epg.EpgRatingsInfo")
class EpgRatings {

    @SerialName("kinopoisk")
    private var _kinopoiskRating: String? = "0,0"

    @SerialName("imdb")
    private var _imdbRating: String? = "0,0"

    val imdbRating: String
        get() = _imdbRating ?: "0,0"

    val kinopoiskRating: String
        get() = _kinopoiskRating ?: "0,0"

    val ratings: List<RatingDbo>
        get() {
            val ratings = ArrayList<RatingDbo>(2)
            var rating = imdbRating.toDotDecimal()?.toFloatOrNull() ?: 0F
            // A zero, negative or unparseable value adds no entry, so the list can hold zero, one
            // or two items.
            if (rating > 0F) {
                ratings.add(RatingDbo().apply {
                    name = RatingSource.IMDB.textResId.getString3()
                    type = RatingSource.IMDB
                    this.rating = rating
                })
            }
            rating = kinopoiskRating.toDotDecimal()?.toFloatOrNull() ?: 0F
            if (rating > 0F) {
                ratings.add(RatingDbo().apply {
                    name = RatingSource.Kinopoisk.textResId.getString3()
                    type = RatingSource.Kinopoisk
                    this.rating = rating
                })
            }
            return ratings
        }

    private fun String?.toDotDecimal(): String? = this?.replace(",", ".")

    companion object {
        // One shared instance, with both ratings at "0,0", whose ratings list is empty.
        val default = EpgRatings()
    }
}
